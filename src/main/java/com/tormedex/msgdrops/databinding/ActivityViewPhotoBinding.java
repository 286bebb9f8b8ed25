/*
 * Wraps the inflated activity_view_photo layout in an object holding its close button and its
 * SubsamplingScaleImageView. Both inflate overloads hand the new tree to bind, which looks up
 * ibClose and then iv, and throws a NullPointerException naming the first id it cannot find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ActivityViewPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyImageButton ibClose;

  /**
   * Found and cast like any other child, so the view under this id must be a
   * SubsamplingScaleImageView, not a plain ImageView.
   */
  @NonNull
  public final SubsamplingScaleImageView iv;

  /**
   * Only bind calls this, after both lookups returned non-null views, which keeps both fields
   * non-null.
   */
  private ActivityViewPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull PushyImageButton ibClose, @NonNull SubsamplingScaleImageView iv) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View the layout root that bind searches and casts; with
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_view_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup lets the throw below name the failing id; if both views were
      // absent, ibClose is reported since it is checked first.
      id = R.id.ibClose;
      PushyImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv;
      SubsamplingScaleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; another root class throws
      // ClassCastException here.
      return new ActivityViewPhotoBinding((ConstraintLayout) rootView, ibClose, iv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
