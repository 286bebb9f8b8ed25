/*
 * Inflates the login layout and holds its ConstraintLayout root, email and password fields, a
 * PushyProgressButton for login, a forgot-password button and image buttons under the ibFacebook
 * and ibGoogle ids. bind checks the six ids in declaration order and returns a binding only when
 * every one resolves; the first miss stops the search and is named in a NullPointerException.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;

public final class FragmentAccessLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnForgotPassword;

  /**
   * The one field of type PushyProgressButton; its id must resolve to that class or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final PushyProgressButton btnLogin;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final PushyImageButton ibFacebook;

  @NonNull
  public final PushyImageButton ibGoogle;

  /**
   * Takes views bind has already proved non-null; the parameter order matches the lookup order.
   */
  private FragmentAccessLoginBinding(@NonNull ConstraintLayout rootView, @NonNull PushyButton btnForgotPassword, @NonNull PushyProgressButton btnLogin, @NonNull EditText etEmail, @NonNull EditText etPass, @NonNull PushyImageButton ibFacebook, @NonNull PushyImageButton ibGoogle) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.ibFacebook = ibFacebook;
    this.ibGoogle = ibGoogle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards gives the same tree whether or not attachToParent
    // is set; with a parent, its layout params are applied.
    View root = inflater.inflate(R.layout.fragment_access_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessLoginBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id; if etPass is missing, btnForgotPassword, btnLogin and etEmail
    // were found, ibFacebook and ibGoogle are skipped, and the message names etPass.
    int id;
    missingId: {
      id = R.id.btnForgotPassword;
      PushyButton btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      PushyProgressButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.ibFacebook;
      PushyImageButton ibFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ibFacebook == null) {
        break missingId;
      }

      id = R.id.ibGoogle;
      PushyImageButton ibGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ibGoogle == null) {
        break missingId;
      }

      return new FragmentAccessLoginBinding((ConstraintLayout) rootView, btnForgotPassword, btnLogin, etEmail, etPass, ibFacebook, ibGoogle);
    }
    // Converts the failed id to its resource name so the message shows a name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
