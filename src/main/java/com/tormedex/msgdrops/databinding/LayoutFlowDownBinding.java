/*
 * Binds layout_flow_down, which exposes only its ConstraintLayout root and no child views. bind
 * therefore only checks the root for null and casts it.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tormedex.msgdrops.R;

public final class LayoutFlowDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutFlowDownBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFlowDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFlowDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the returned view is the layout's own root.
    // Attaching with a null parent throws in addView.
    View root = inflater.inflate(R.layout.layout_flow_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFlowDownBinding bind(@NonNull View rootView) {
    // This is the only validation in bind. A null root fails here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    return new LayoutFlowDownBinding((ConstraintLayout) rootView);
  }
}
