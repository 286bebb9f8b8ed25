/*
 * Binds the layout_contact_support layout: a LinearLayoutCompat root holding a submit button, two
 * chips, a chip group, a text input, an image view and a title. inflate builds the layout,
 * optionally attaches it to a parent, then passes the root to bind. bind finds the seven children
 * in a fixed order before it calls the private constructor. The first missing child aborts with a
 * NullPointerException naming its id, so no partly filled binding is ever returned.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class LayoutContactSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PushyButton btnSubmit;

  @NonNull
  public final Chip cFeedback;

  @NonNull
  public final Chip cSupport;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView ivDragView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Receives views that bind has already resolved and performs no checks of its own.
   */
  private LayoutContactSupportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull PushyButton btnSubmit, @NonNull Chip cFeedback, @NonNull Chip cSupport,
      @NonNull ChipGroup chipGroup, @NonNull EditText et, @NonNull ImageView ivDragView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cFeedback = cFeedback;
    this.cSupport = cSupport;
    this.chipGroup = chipGroup;
    this.et = et;
    this.ivDragView = ivDragView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens separately through addView, so
    // bind receives the inflated layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_contact_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactSupportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, so when several views are absent the error names the first
    // one. For example, with both cSupport and et missing, the message names cSupport.
    missingId: {
      id = R.id.btnSubmit;
      PushyButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cFeedback;
      Chip cFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cFeedback == null) {
        break missingId;
      }

      id = R.id.cSupport;
      Chip cSupport = ViewBindings.findChildViewById(rootView, id);
      if (cSupport == null) {
        break missingId;
      }

      // chipGroup is resolved on its own. The chips above are found by searching the root's
      // descendants, whatever their direct parent is.
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.ivDragView;
      ImageView ivDragView = ViewBindings.findChildViewById(rootView, id);
      if (ivDragView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat. Any other root type throws
      // ClassCastException here.
      return new LayoutContactSupportBinding((LinearLayoutCompat) rootView, btnSubmit, cFeedback,
          cSupport, chipGroup, et, ivDragView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
