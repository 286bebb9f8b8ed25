/*
 * Binds the notifications layout, rooted at a CardView, to its constraint containers, drag view,
 * list, text switcher, empty-state label and an included loading layout. inflate builds the view
 * tree and calls bind, which resolves each child by ID in a fixed order and builds the binding
 * only if all of them are present. The first absent ID ends the search with an exception. The
 * included loading layout is exposed as its own binding, not as a raw view.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clDragview;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * A nested binding for the included loading layout; its inner views are reached through this
   * object's fields.
   */
  @NonNull
  public final LayoutContentLoadingBinding clpLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dragView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextSwitcher tsLatestNotifications;

  @NonNull
  public final TextView tvEmpty;

  private FragmentNotificationsBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clDragview, @NonNull ConstraintLayout clMain,
      @NonNull LayoutContentLoadingBinding clpLayout, @NonNull View dragView,
      @NonNull RecyclerView rv, @NonNull TextSwitcher tsLatestNotifications,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.clDragview = clDragview;
    this.clMain = clMain;
    this.clpLayout = clpLayout;
    this.dragView = dragView;
    this.rv = rv;
    this.tsLatestNotifications = tsLatestNotifications;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // The order is clDragview, clMain, clpLayout, dragView, rv, tsLatestNotifications, tvEmpty.
    // For example, if clMain is missing, id stays R.id.clMain and clpLayout onwards is never
    // looked up.
    missingId: {
      id = R.id.clDragview;
      ConstraintLayout clDragview = ViewBindings.findChildViewById(rootView, id);
      if (clDragview == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clpLayout;
      View clpLayout = ViewBindings.findChildViewById(rootView, id);
      if (clpLayout == null) {
        break missingId;
      }
      // The include is first found as a View, and its own children are then bound by
      // LayoutContentLoadingBinding.bind.
      LayoutContentLoadingBinding binding_clpLayout = LayoutContentLoadingBinding.bind(clpLayout);

      id = R.id.dragView;
      View dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tsLatestNotifications;
      TextSwitcher tsLatestNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tsLatestNotifications == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast to CardView throws if the root passed in is another type.
      return new FragmentNotificationsBinding((CardView) rootView, clDragview, clMain,
          binding_clpLayout, dragView, rv, tsLatestNotifications, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
