/*
 * Turns the map fragment layout into one object whose fifteen child views and root
 * ConstraintLayout are typed final fields. Both inflate overloads lead into bind, which looks up
 * every child by ID in a fixed order and calls the private constructor only when all of them were
 * found, so an instance never holds a null view. When a child is missing, bind stops at it and
 * throws an exception that names its ID. The fields are set once in the constructor and never
 * reassigned.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.framework.project.map.view.AwesomeMapView;
import com.tormedex.msgdrops.framework.project.map.view.MapWrapperLayout;
import com.tormedex.msgdrops.ui.view.custom.map.MyLocationView;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

public final class FragmentMapViewBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnEnableLocation;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final FrameLayout flMakerView;

  @NonNull
  public final PushyImageButton ibPlayTracking;

  @NonNull
  public final PushyImageButton ibStopTracking;

  @NonNull
  public final ImageView ivGoogleLogo;

  @NonNull
  public final ImageView ivLoader;

  @NonNull
  public final ImageView ivTrackingDirection;

  @NonNull
  public final LinearLayout llOverlay;

  @NonNull
  public final LinearLayout llTrackingDirections;

  @NonNull
  public final MyLocationView mlv;

  @NonNull
  public final AwesomeMapView mv;

  @NonNull
  public final MapWrapperLayout mwl;

  @NonNull
  public final TextView tvOverlay;

  @NonNull
  public final TextView tvTrackingDistance;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check
   * there.
   */
  private FragmentMapViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull PushyButton btnEnableLocation, @NonNull Button btnTest,
      @NonNull FrameLayout flMakerView, @NonNull PushyImageButton ibPlayTracking,
      @NonNull PushyImageButton ibStopTracking, @NonNull ImageView ivGoogleLogo,
      @NonNull ImageView ivLoader, @NonNull ImageView ivTrackingDirection,
      @NonNull LinearLayout llOverlay, @NonNull LinearLayout llTrackingDirections,
      @NonNull MyLocationView mlv, @NonNull AwesomeMapView mv, @NonNull MapWrapperLayout mwl,
      @NonNull TextView tvOverlay, @NonNull TextView tvTrackingDistance) {
    this.rootView = rootView;
    this.btnEnableLocation = btnEnableLocation;
    this.btnTest = btnTest;
    this.flMakerView = flMakerView;
    this.ibPlayTracking = ibPlayTracking;
    this.ibStopTracking = ibStopTracking;
    this.ivGoogleLogo = ivGoogleLogo;
    this.ivLoader = ivLoader;
    this.ivTrackingDirection = ivTrackingDirection;
    this.llOverlay = llOverlay;
    this.llTrackingDirections = llTrackingDirections;
    this.mlv = mlv;
    this.mv = mv;
    this.mwl = mwl;
    this.tvOverlay = tvOverlay;
    this.tvTrackingDistance = tvTrackingDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view; attaching is done by hand below, only when asked.
    View root = inflater.inflate(R.layout.fragment_map_view, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflating and binding an existing view share this one lookup path.
    return bind(root);
  }

  /**
   * Each ID is checked in the order below, and the first one not found ends the search. For
   * example, if btnEnableLocation is present but btnTest is absent, id still holds R.id.btnTest at
   * the break, the exception names btnTest, and flMakerView onwards is never looked up.
   */
  @NonNull
  public static FragmentMapViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    missingId: {
      id = R.id.btnEnableLocation;
      PushyButton btnEnableLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableLocation == null) {
        break missingId;
      }

      id = R.id.btnTest;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.flMakerView;
      FrameLayout flMakerView = ViewBindings.findChildViewById(rootView, id);
      if (flMakerView == null) {
        break missingId;
      }

      id = R.id.ibPlayTracking;
      PushyImageButton ibPlayTracking = ViewBindings.findChildViewById(rootView, id);
      if (ibPlayTracking == null) {
        break missingId;
      }

      id = R.id.ibStopTracking;
      PushyImageButton ibStopTracking = ViewBindings.findChildViewById(rootView, id);
      if (ibStopTracking == null) {
        break missingId;
      }

      id = R.id.ivGoogleLogo;
      ImageView ivGoogleLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleLogo == null) {
        break missingId;
      }

      id = R.id.ivLoader;
      ImageView ivLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivLoader == null) {
        break missingId;
      }

      id = R.id.ivTrackingDirection;
      ImageView ivTrackingDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackingDirection == null) {
        break missingId;
      }

      id = R.id.llOverlay;
      LinearLayout llOverlay = ViewBindings.findChildViewById(rootView, id);
      if (llOverlay == null) {
        break missingId;
      }

      id = R.id.llTrackingDirections;
      LinearLayout llTrackingDirections = ViewBindings.findChildViewById(rootView, id);
      if (llTrackingDirections == null) {
        break missingId;
      }

      id = R.id.mlv;
      MyLocationView mlv = ViewBindings.findChildViewById(rootView, id);
      if (mlv == null) {
        break missingId;
      }

      id = R.id.mv;
      AwesomeMapView mv = ViewBindings.findChildViewById(rootView, id);
      if (mv == null) {
        break missingId;
      }

      id = R.id.mwl;
      MapWrapperLayout mwl = ViewBindings.findChildViewById(rootView, id);
      if (mwl == null) {
        break missingId;
      }

      id = R.id.tvOverlay;
      TextView tvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlay == null) {
        break missingId;
      }

      id = R.id.tvTrackingDistance;
      TextView tvTrackingDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackingDistance == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws if rootView is not a
      // ConstraintLayout.
      return new FragmentMapViewBinding((ConstraintLayout) rootView, btnEnableLocation, btnTest,
          flMakerView, ibPlayTracking, ibStopTracking, ivGoogleLogo, ivLoader, ivTrackingDirection,
          llOverlay, llTrackingDirections, mlv, mv, mwl, tvOverlay, tvTrackingDistance);
    }
    // Reached only through a break, so id is the last ID assigned, which is the missing one;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
