/*
 * Holds typed references to the create-message layout: clear and drop buttons, an image view, the
 * header, the back button, a content row, a scroll view and a text input with its layout. inflate
 * builds the tree from the layout and gives its root to bind. bind finds each of the nine children
 * once, in a fixed order, and returns a binding only when all are present; otherwise it throws
 * naming the first one missing.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Fields are assigned once in the private constructor and never change, so they stay tied to the
 * tree bind received.
 */
public final class FragmentCreateMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnClear;

  @NonNull
  public final PushyProgressButton btnDrop;

  @NonNull
  public final ImageView btnDropTrans;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final TextInputEditText tiet;

  @NonNull
  public final TextInputLayout til;

  /**
   * Only bind calls this, after checking that every argument is non-null.
   */
  private FragmentCreateMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PushyButton btnClear, @NonNull PushyProgressButton btnDrop,
      @NonNull ImageView btnDropTrans, @NonNull ConstraintLayout clHeader,
      @NonNull ImageButton ibBack, @NonNull LinearLayout llContent, @NonNull NestedScrollView nsv,
      @NonNull TextInputEditText tiet, @NonNull TextInputLayout til) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDrop = btnDrop;
    this.btnDropTrans = btnDropTrans;
    this.clHeader = clHeader;
    this.ibBack = ibBack;
    this.llContent = llContent;
    this.nsv = nsv;
    this.tiet = tiet;
    this.til = til;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters are taken from a container, and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout parameters while the inflater itself never attaches. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMessageBinding bind(@NonNull View rootView) {
    int id;
    // The block runs the lookups in the order listed, and any null breaks out with id still set to
    // the view just searched. For example, if btnClear and btnDrop are found but btnDropTrans is
    // not, the exception names btnDropTrans and the remaining six are skipped.
    missingId: {
      id = R.id.btnClear;
      PushyButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDrop;
      PushyProgressButton btnDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnDrop == null) {
        break missingId;
      }

      id = R.id.btnDropTrans;
      ImageView btnDropTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnDropTrans == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.tiet;
      TextInputEditText tiet = ViewBindings.findChildViewById(rootView, id);
      if (tiet == null) {
        break missingId;
      }

      id = R.id.til;
      TextInputLayout til = ViewBindings.findChildViewById(rootView, id);
      if (til == null) {
        break missingId;
      }

      // All nine views exist at this point. The cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new FragmentCreateMessageBinding((ConstraintLayout) rootView, btnClear, btnDrop,
          btnDropTrans, clHeader, ibBack, llContent, nsv, tiet, til);
    }
    // getResourceName maps the id back to its resource name, making the NullPointerException
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
