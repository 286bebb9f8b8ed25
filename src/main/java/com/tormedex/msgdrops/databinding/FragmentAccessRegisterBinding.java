/*
 * Wraps an inflated registration layout so callers reach its six child views through typed final
 * fields instead of repeated lookups. An instance comes from inflate, which always ends in bind,
 * or from bind called directly on a view tree that already exists. Only bind calls the private
 * constructor. bind checks every required child in a fixed order and either returns a complete
 * instance or throws before any instance exists, so a returned instance never has a null field.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;

public final class FragmentAccessRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   * bind casts the view it receives to that type, so the layout's top-level element must be a
   * ConstraintLayout or a ClassCastException follows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyProgressButton btnRegister;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final PushyImageButton ibFacebook;

  @NonNull
  public final PushyImageButton ibGoogle;

  @NonNull
  public final TextView tvError;

  private FragmentAccessRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull PushyProgressButton btnRegister, @NonNull EditText etEmail, @NonNull EditText etPass, @NonNull PushyImageButton ibFacebook, @NonNull PushyImageButton ibGoogle, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.ibFacebook = ibFacebook;
    this.ibGoogle = ibGoogle;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root with the parent's
    // layout params without adding it, and returns the layout's own root rather than parent, which
    // is what bind needs. Attaching is done by hand on the next lines; with attachToParent true
    // and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_access_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessRegisterBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labelled block. The block ends in a return, so the lines
    // after it run only on failure. Lookups happen in the order btnRegister, etEmail, etPass,
    // ibFacebook, ibGoogle, tvError. If both etPass and tvError were absent, the break happens at
    // etPass, tvError is never checked, and the message names etPass.
    missingId: {
      id = R.id.btnRegister;
      PushyProgressButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new FragmentAccessRegisterBinding((ConstraintLayout) rootView, btnRegister, etEmail, etPass, ibFacebook, ibGoogle, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
