/*
 * Binds the fragment_dialog_options layout: a FrameLayout, an ImageView, a TextView and an
 * included layout, all under a RoundedFrameLayout root. bind looks them up by id in that fixed
 * order. For the included layout, it wraps the found view in a RecyclerViewBinding before moving
 * on. The constructor runs only when every lookup succeeds, and callers reach the included layout
 * through rvLayout rather than as a plain view.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;

public final class FragmentDialogOptionsBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final FrameLayout flCustom;

  @NonNull
  public final ImageView ivDragView;

  /**
   * A binding for the included layout, not a View; the included layout's views are reached through
   * it.
   */
  @NonNull
  public final RecyclerViewBinding rvLayout;

  @NonNull
  public final TextView tv;

  private FragmentDialogOptionsBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull FrameLayout flCustom, @NonNull ImageView ivDragView,
      @NonNull RecyclerViewBinding rvLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.flCustom = flCustom;
    this.ivDragView = ivDragView;
    this.rvLayout = rvLayout;
    this.tv = tv;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.flCustom;
      FrameLayout flCustom = ViewBindings.findChildViewById(rootView, id);
      if (flCustom == null) {
        break missingId;
      }

      id = R.id.ivDragView;
      ImageView ivDragView = ViewBindings.findChildViewById(rootView, id);
      if (ivDragView == null) {
        break missingId;
      }

      id = R.id.rvLayout;
      // Found as a plain View because it is the root of an included layout. Only after this null
      // check is it handed to RecyclerViewBinding.bind.
      View rvLayout = ViewBindings.findChildViewById(rootView, id);
      if (rvLayout == null) {
        break missingId;
      }
      // Created before tv is looked up, so this step runs even when tv turns out to be missing.
      RecyclerViewBinding binding_rvLayout = RecyclerViewBinding.bind(rvLayout);

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new FragmentDialogOptionsBinding((RoundedFrameLayout) rootView, flCustom, ivDragView,
          binding_rvLayout, tv);
    }
    // Reached only by a break. id is the id of the first failed lookup, which is one of flCustom,
    // ivDragView, rvLayout or tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
