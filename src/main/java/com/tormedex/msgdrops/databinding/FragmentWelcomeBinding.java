/*
 * Binds the welcome layout's back button and ViewPager2 to typed fields, built either by inflating
 * the layout or by binding an existing view tree. Both paths end in bind, which returns a fully
 * populated instance or throws.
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
import androidx.viewpager2.widget.ViewPager2;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so a layout whose top element is another type fails
   * with ClassCastException even after both children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyImageButton ibBack;

  @NonNull
  public final ViewPager2 vp;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull PushyImageButton ibBack, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params and is never attached to here, so the root handed to
    // bind is the layout's own root. When attachToParent is true, addView attaches it, and a null
    // parent makes that call throw.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // ibBack is checked before vp, so when both are missing the exception names ibBack; the code
    // after this block runs only on a missing view.
    missingId: {
      id = R.id.ibBack;
      PushyImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new FragmentWelcomeBinding((ConstraintLayout) rootView, ibBack, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
