/*
 * Holds typed references to the username layout's confirm button, progress bar, text field, check
 * icon and error text. inflate builds the tree and passes its root to bind, and bind can also wrap
 * an existing tree. bind resolves the five children in a fixed order and returns a complete
 * binding, or throws for the first child it cannot find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;

/**
 * All fields are non-null and final, so code using a binding can read any of them without null
 * checks.
 */
public final class FragmentAccessUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyProgressButton btnConfirm;

  @NonNull
  public final ContentLoadingProgressBar clpb;

  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvError;

  private FragmentAccessUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull PushyProgressButton btnConfirm, @NonNull ContentLoadingProgressBar clpb,
      @NonNull EditText et, @NonNull ImageView ivCheck, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clpb = clpb;
    this.et = et;
    this.ivCheck = ivCheck;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not passed to the inflater. Attaching is done by hand below,
    // which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_access_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessUsernameBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so the break hands the failing id to the code
    // after the block. If et is the first missing view, btnConfirm and clpb have already been
    // found, and ivCheck and tvError are never searched.
    missingId: {
      id = R.id.btnConfirm;
      PushyProgressButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.clpb;
      ContentLoadingProgressBar clpb = ViewBindings.findChildViewById(rootView, id);
      if (clpb == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a LinearLayout, or the cast
      // throws.
      return new FragmentAccessUsernameBinding((LinearLayout) rootView, btnConfirm, clpb, et,
          ivCheck, tvError);
    }
    // The error names the view through getResourceName rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
