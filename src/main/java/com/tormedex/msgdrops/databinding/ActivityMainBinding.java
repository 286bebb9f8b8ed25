/*
 * Inflates the main screen layout and holds its CoordinatorLayout root, a ConstraintLayout bottom
 * sheet, a FrameLayout overlay and an included error overlay bound through
 * LayoutErrorOverlayBinding. Each inflate path ends in bind, which resolves clBottomSheet,
 * flOverlay and layoutError in that order, wraps the last in its nested binding, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomSheet;

  @NonNull
  public final FrameLayout flOverlay;

  /**
   * The overlay's own views are reached through this nested binding; its root is the view carrying
   * the layoutError id.
   */
  @NonNull
  public final LayoutErrorOverlayBinding layoutError;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout clBottomSheet, @NonNull FrameLayout flOverlay, @NonNull LayoutErrorOverlayBinding layoutError) {
    this.rootView = rootView;
    this.clBottomSheet = clBottomSheet;
    this.flOverlay = flOverlay;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from one, and the caller is responsible
    // for attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clBottomSheet;
      ConstraintLayout clBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (clBottomSheet == null) {
        break missingId;
      }

      id = R.id.flOverlay;
      FrameLayout flOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flOverlay == null) {
        break missingId;
      }

      id = R.id.layoutError;
      // Typed as View because the included layout is bound separately right below.
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      LayoutErrorOverlayBinding binding_layoutError = LayoutErrorOverlayBinding.bind(layoutError);

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new ActivityMainBinding((CoordinatorLayout) rootView, clBottomSheet, flOverlay, binding_layoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
