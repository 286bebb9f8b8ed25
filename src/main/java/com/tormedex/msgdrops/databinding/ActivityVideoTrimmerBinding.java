/*
 * Wraps the inflated activity_video_trimmer layout in an object with direct references to its
 * VideoTrimmerView and to the LinearLayout with id trimmingProgressView. Both inflate overloads
 * pass the new tree to bind, which requires both ids to be present and otherwise throws a
 * NullPointerException naming the missing one.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.VideoTrimmerView;

public final class ActivityVideoTrimmerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout trimmingProgressView;

  @NonNull
  public final VideoTrimmerView vtv;

  /**
   * Called only from bind after both lookups succeeded, so neither field is ever null.
   */
  private ActivityVideoTrimmerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout trimmingProgressView, @NonNull VideoTrimmerView vtv) {
    this.rootView = rootView;
    this.trimmingProgressView = trimmingProgressView;
    this.vtv = vtv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View the layout root for bind; if attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_video_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTrimmerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so the throw below reports the first id that was not
      // found, trimmingProgressView before vtv.
      id = R.id.trimmingProgressView;
      LinearLayout trimmingProgressView = ViewBindings.findChildViewById(rootView, id);
      if (trimmingProgressView == null) {
        break missingId;
      }

      id = R.id.vtv;
      VideoTrimmerView vtv = ViewBindings.findChildViewById(rootView, id);
      if (vtv == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root class makes this cast throw
      // ClassCastException.
      return new ActivityVideoTrimmerBinding((ConstraintLayout) rootView, trimmingProgressView, vtv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
