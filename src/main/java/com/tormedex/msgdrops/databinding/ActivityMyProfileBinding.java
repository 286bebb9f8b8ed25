/*
 * Wraps the inflated activity_my_profile layout in an object whose public final fields point
 * straight at the profile screen's buttons, segmented groups, list, scroll and refresh views, so
 * callers need no id lookups of their own. Either inflate overload builds the view tree and passes
 * it to bind. bind finds each required view by id in a fixed order, wraps three included
 * sub-layouts in their own binding classes, and hands everything to the private constructor. If
 * any id is absent, bind throws instead, so no instance with a null field can exist.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.SegmentedGroup;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

/**
 * Holds view references only and keeps no other state; every field is set once by the constructor
 * and never changes.
 */
public final class ActivityMyProfileBinding implements ViewBinding {
  /**
   * The layout's outermost view, typed as CoordinatorLayout because bind casts the root to that
   * class; it is private and reached only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PushyButton btnMessagesFilterAll;

  @NonNull
  public final PushyButton btnMessagesFilterUnread;

  @NonNull
  public final PushyButton btnSignOut;

  @NonNull
  public final PushyButton btnThemeDay;

  @NonNull
  public final PushyButton btnThemeNight;

  @NonNull
  public final PushyButton btnThemeRealtime;

  @NonNull
  public final PushyButton btnUnitKilometers;

  @NonNull
  public final PushyButton btnUnitMiles;

  @NonNull
  public final Button btnUnreadMessagesSeeMore;

  /**
   * A nested binding rather than a view: bind wraps the view found under this id with
   * LayoutContentLoadingBinding.bind, and header and heatmap below are built the same way from
   * their own ids.
   */
  @NonNull
  public final LayoutContentLoadingBinding clpUnreadMessages;

  @NonNull
  public final LayoutMyProfileHeaderBinding header;

  @NonNull
  public final FragmentMyProfileHeatMapBinding heatmap;

  @NonNull
  public final PushyImageButton ibBack;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RecyclerView rvUnreadMessages;

  @NonNull
  public final SegmentedGroup sgDistanceUnit;

  @NonNull
  public final SegmentedGroup sgMessagesFilter;

  @NonNull
  public final SegmentedGroup sgTheme;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final TextView tvUnreadMessagesEmpty;

  private ActivityMyProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PushyButton btnMessagesFilterAll, @NonNull PushyButton btnMessagesFilterUnread,
      @NonNull PushyButton btnSignOut, @NonNull PushyButton btnThemeDay,
      @NonNull PushyButton btnThemeNight, @NonNull PushyButton btnThemeRealtime,
      @NonNull PushyButton btnUnitKilometers, @NonNull PushyButton btnUnitMiles,
      @NonNull Button btnUnreadMessagesSeeMore, @NonNull LayoutContentLoadingBinding clpUnreadMessages,
      @NonNull LayoutMyProfileHeaderBinding header, @NonNull FragmentMyProfileHeatMapBinding heatmap,
      @NonNull PushyImageButton ibBack, @NonNull LinearLayout llContent, @NonNull NestedScrollView nsv,
      @NonNull RecyclerView rvUnreadMessages, @NonNull SegmentedGroup sgDistanceUnit,
      @NonNull SegmentedGroup sgMessagesFilter, @NonNull SegmentedGroup sgTheme,
      @NonNull SwipeRefreshLayout srl, @NonNull TextView tvUnreadMessagesEmpty) {
    this.rootView = rootView;
    this.btnMessagesFilterAll = btnMessagesFilterAll;
    this.btnMessagesFilterUnread = btnMessagesFilterUnread;
    this.btnSignOut = btnSignOut;
    this.btnThemeDay = btnThemeDay;
    this.btnThemeNight = btnThemeNight;
    this.btnThemeRealtime = btnThemeRealtime;
    this.btnUnitKilometers = btnUnitKilometers;
    this.btnUnitMiles = btnUnitMiles;
    this.btnUnreadMessagesSeeMore = btnUnreadMessagesSeeMore;
    this.clpUnreadMessages = clpUnreadMessages;
    this.header = header;
    this.heatmap = heatmap;
    this.ibBack = ibBack;
    this.llContent = llContent;
    this.nsv = nsv;
    this.rvUnreadMessages = rvUnreadMessages;
    this.sgDistanceUnit = sgDistanceUnit;
    this.sgMessagesFilter = sgMessagesFilter;
    this.sgTheme = sgTheme;
    this.srl = srl;
    this.tvUnreadMessagesEmpty = tvUnreadMessagesEmpty;
  }

  /**
   * Returns the same object bind received, the view to hand to setContentView or add to a parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * container; the caller attaches it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View the layout's own root; with true, LayoutInflater would
    // attach it and return the parent instead, and bind would then search and cast the wrong view.
    // A non-null parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so a layout lacking a required view fails at inflation time rather
    // than at first use.
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below; success leaves only by the return.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id not found, and
      // the first missing view in this order is the one reported; if both sgTheme and srl were
      // absent, the message would name sgTheme.
      id = R.id.btnMessagesFilterAll;
      PushyButton btnMessagesFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagesFilterAll == null) {
        break missingId;
      }

      id = R.id.btnMessagesFilterUnread;
      PushyButton btnMessagesFilterUnread = ViewBindings.findChildViewById(rootView, id);
      if (btnMessagesFilterUnread == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      PushyButton btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btnThemeDay;
      PushyButton btnThemeDay = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeDay == null) {
        break missingId;
      }

      id = R.id.btnThemeNight;
      PushyButton btnThemeNight = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeNight == null) {
        break missingId;
      }

      id = R.id.btnThemeRealtime;
      PushyButton btnThemeRealtime = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeRealtime == null) {
        break missingId;
      }

      id = R.id.btnUnitKilometers;
      PushyButton btnUnitKilometers = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitKilometers == null) {
        break missingId;
      }

      id = R.id.btnUnitMiles;
      PushyButton btnUnitMiles = ViewBindings.findChildViewById(rootView, id);
      if (btnUnitMiles == null) {
        break missingId;
      }

      id = R.id.btnUnreadMessagesSeeMore;
      Button btnUnreadMessagesSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnUnreadMessagesSeeMore == null) {
        break missingId;
      }

      id = R.id.clpUnreadMessages;
      // For an included layout the lookup yields a plain View that the nested binding's bind turns
      // into typed fields; a missing include breaks out before that bind runs.
      View clpUnreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (clpUnreadMessages == null) {
        break missingId;
      }
      LayoutContentLoadingBinding binding_clpUnreadMessages = LayoutContentLoadingBinding.bind(clpUnreadMessages);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutMyProfileHeaderBinding binding_header = LayoutMyProfileHeaderBinding.bind(header);

      id = R.id.heatmap;
      View heatmap = ViewBindings.findChildViewById(rootView, id);
      if (heatmap == null) {
        break missingId;
      }
      FragmentMyProfileHeatMapBinding binding_heatmap = FragmentMyProfileHeatMapBinding.bind(heatmap);

      id = R.id.ibBack;
      PushyImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rvUnreadMessages;
      RecyclerView rvUnreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvUnreadMessages == null) {
        break missingId;
      }

      id = R.id.sgDistanceUnit;
      SegmentedGroup sgDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (sgDistanceUnit == null) {
        break missingId;
      }

      id = R.id.sgMessagesFilter;
      SegmentedGroup sgMessagesFilter = ViewBindings.findChildViewById(rootView, id);
      if (sgMessagesFilter == null) {
        break missingId;
      }

      id = R.id.sgTheme;
      SegmentedGroup sgTheme = ViewBindings.findChildViewById(rootView, id);
      if (sgTheme == null) {
        break missingId;
      }

      id = R.id.srl;
      SwipeRefreshLayout srl = ViewBindings.findChildViewById(rootView, id);
      if (srl == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessagesEmpty;
      TextView tvUnreadMessagesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessagesEmpty == null) {
        break missingId;
      }

      // The cast assumes the root of activity_my_profile is a CoordinatorLayout; any other root
      // class throws ClassCastException here even when every child was found.
      return new ActivityMyProfileBinding((CoordinatorLayout) rootView, btnMessagesFilterAll,
          btnMessagesFilterUnread, btnSignOut, btnThemeDay, btnThemeNight, btnThemeRealtime,
          btnUnitKilometers, btnUnitMiles, btnUnreadMessagesSeeMore, binding_clpUnreadMessages,
          binding_header, binding_heatmap, ibBack, llContent, nsv, rvUnreadMessages,
          sgDistanceUnit, sgMessagesFilter, sgTheme, srl, tvUnreadMessagesEmpty);
    }
    // Turns the numeric id into its package:type/name form, e.g.
    // com.tormedex.msgdrops:id/btnSignOut, so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A single missing id ends binding here, so no partly filled binding object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
