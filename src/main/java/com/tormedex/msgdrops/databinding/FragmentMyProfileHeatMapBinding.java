/*
 * Binds the heat map profile layout, a RoundedFrameLayout root with one required Button. inflate
 * creates the view and calls bind, which finds the button by ID and either builds the binding or
 * throws an exception naming the missing ID.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;

public final class FragmentMyProfileHeatMapBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final Button btnMyMessages;

  private FragmentMyProfileHeatMapBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull Button btnMyMessages) {
    this.rootView = rootView;
    this.btnMyMessages = btnMyMessages;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileHeatMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileHeatMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_profile_heat_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileHeatMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    missingId: {
      id = R.id.btnMyMessages;
      Button btnMyMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnMyMessages == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RoundedFrameLayout.
      return new FragmentMyProfileHeatMapBinding((RoundedFrameLayout) rootView, btnMyMessages);
    }
    // Reached only when btnMyMessages is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
