/*
 * Holds typed references to the start layout's views: two progress buttons, two plain buttons, the
 * app icon, the button row and the title and description texts. inflate builds the tree from the
 * layout and passes its root to bind. bind can also be called on a tree built elsewhere. Each
 * child is looked up once, so callers read these fields instead of searching the tree again.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;

/**
 * Every field is final and set only by the private constructor, so a binding never has a null or
 * swapped view.
 */
public final class FragmentAccessStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyProgressButton btnFacebook;

  @NonNull
  public final PushyProgressButton btnGoogle;

  @NonNull
  public final PushyButton btnLogin;

  @NonNull
  public final PushyButton btnSignup;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private FragmentAccessStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull PushyProgressButton btnFacebook, @NonNull PushyProgressButton btnGoogle,
      @NonNull PushyButton btnLogin, @NonNull PushyButton btnSignup, @NonNull ImageView ivAppIcon,
      @NonNull LinearLayout llBtns, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLogin = btnLogin;
    this.btnSignup = btnSignup;
    this.ivAppIcon = ivAppIcon;
    this.llBtns = llBtns;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches the view itself. Attaching
    // happens in the following step, which requires parent to be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_access_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessStartBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for any missing view. Each lookup sets id first, so a
    // break carries the id that failed. With eight views checked in order, a layout missing both
    // btnLogin and tvTitle reports only btnLogin.
    missingId: {
      id = R.id.btnFacebook;
      PushyProgressButton btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      PushyProgressButton btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      PushyButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignup;
      PushyButton btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.llBtns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentAccessStartBinding((ConstraintLayout) rootView, btnFacebook, btnGoogle,
          btnLogin, btnSignup, ivAppIcon, llBtns, tvDescription, tvTitle);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message says
    // which view is absent instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
