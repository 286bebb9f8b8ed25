/*
 * Holds typed references to the send button, progress bar, text field and check icon of the
 * reset-password layout, so callers need not look up ids again. inflate builds the tree and hands
 * its root to bind, and bind can also wrap a tree built elsewhere. bind either returns a binding
 * with every field set or throws.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;

public final class FragmentAccessResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyProgressButton btnSend;

  @NonNull
  public final ContentLoadingProgressBar clpb;

  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Private, so bind is the only way to get an instance, and each field holds a view that bind
   * actually found.
   */
  private FragmentAccessResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull PushyProgressButton btnSend, @NonNull ContentLoadingProgressBar clpb,
      @NonNull EditText et, @NonNull ImageView ivCheck) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.clpb = clpb;
    this.et = et;
    this.ivCheck = ivCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it, but attaching is left to
    // the next step. As a result, attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_access_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the first missing id. For
    // example, if btnSend exists but clpb does not, the thrown message names clpb and later views
    // are never searched.
    missingId: {
      id = R.id.btnSend;
      PushyProgressButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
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

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new FragmentAccessResetPasswordBinding((LinearLayout) rootView, btnSend, clpb, et,
          ivCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
