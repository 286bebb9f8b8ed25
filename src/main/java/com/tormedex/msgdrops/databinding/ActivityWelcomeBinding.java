/*
 * Inflates the welcome layout and exposes its ConstraintLayout root, a back button, a
 * PushyCircleImageView under the ibProfile id, and a ViewPager2. bind looks up ibBack, ibProfile
 * and vp in order, returning a binding with all three set or throwing a NullPointerException
 * naming the first missing id.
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
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyCircleImageView;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyImageButton ibBack;

  @NonNull
  public final PushyCircleImageView ibProfile;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Called only from bind once every view has been resolved.
   */
  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull PushyImageButton ibBack, @NonNull PushyCircleImageView ibProfile, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibProfile = ibProfile;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false whatever attachToParent says, so attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup; the value left when a break fires is what the
    // exception reports.
    int id;
    missingId: {
      id = R.id.ibBack;
      PushyImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ibProfile;
      // The id and the type must match in the layout, or the inferred cast fails with
      // ClassCastException.
      PushyCircleImageView ibProfile = ViewBindings.findChildViewById(rootView, id);
      if (ibProfile == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((ConstraintLayout) rootView, ibBack, ibProfile, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
