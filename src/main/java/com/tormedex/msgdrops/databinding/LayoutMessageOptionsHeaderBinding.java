/*
 * Binds layout_message_options_header: a ConstraintLayout root with a button and an included
 * sub-layout, exposed as a nested ItemMessageBinding. bind first finds the button, then finds the
 * include's root view and passes it to ItemMessageBinding.bind. The header therefore holds a
 * nested binding rather than a raw view. A missing button or include ends in a
 * NullPointerException that names its id.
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
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class LayoutMessageOptionsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnStartTracking;

  /**
   * This holds a binding object rather than a View, so the included views are reached through it.
   */
  @NonNull
  public final ItemMessageBinding layoutInfo;

  /**
   * Private, so bind is the only entry point. It stores the already resolved button and nested
   * binding.
   */
  private LayoutMessageOptionsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull PushyButton btnStartTracking, @NonNull ItemMessageBinding layoutInfo) {
    this.rootView = rootView;
    this.btnStartTracking = btnStartTracking;
    this.layoutInfo = layoutInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageOptionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, parent must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.layout_message_options_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageOptionsHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaks leave id set to the failed lookup, so if the button is missing the message names
    // R.id.btnStartTracking.
    missingId: {
      id = R.id.btnStartTracking;
      PushyButton btnStartTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTracking == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      // Found as a plain View, so only its presence is checked here. Anything
      // ItemMessageBinding.bind throws for its contents propagates out of this method without
      // passing through the missingId path.
      View layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }
      ItemMessageBinding binding_layoutInfo = ItemMessageBinding.bind(layoutInfo);

      // The nested binding, not the raw include view, is stored in layoutInfo.
      return new LayoutMessageOptionsHeaderBinding((ConstraintLayout) rootView, btnStartTracking,
          binding_layoutInfo);
    }
    // Reached only after a break. It reports the last id assigned before that break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
