/*
 * Binds layout_error_overlay: a LinearLayout root with a button, an image view and a text view.
 * bind resolves btn, iv and tv as children and reuses the root itself as llErrorOverlay, so that
 * field and getRoot() return the same view. The first missing child ends in a NullPointerException
 * that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class LayoutErrorOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyButton btn;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llErrorOverlay;

  @NonNull
  public final TextView tv;

  /**
   * Private, so it is reached only through bind. rootView and llErrorOverlay receive the same
   * object.
   */
  private LayoutErrorOverlayBinding(@NonNull LinearLayout rootView, @NonNull PushyButton btn,
      @NonNull ImageView iv, @NonNull LinearLayout llErrorOverlay, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btn = btn;
    this.iv = iv;
    this.llErrorOverlay = llErrorOverlay;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.layout_error_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id set to the lookup that failed. For example, if iv is missing, btn was
    // found and the message names R.id.iv.
    missingId: {
      id = R.id.btn;
      PushyButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The root is cast directly because a search of its children would not return the root
      // itself. A non-LinearLayout root throws ClassCastException here, and id is reassigned by
      // the next lookup before any further break.
      LinearLayout llErrorOverlay = (LinearLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new LayoutErrorOverlayBinding((LinearLayout) rootView, btn, iv, llErrorOverlay, tv);
    }
    // Resolves the failing id to its package:type/name form so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
