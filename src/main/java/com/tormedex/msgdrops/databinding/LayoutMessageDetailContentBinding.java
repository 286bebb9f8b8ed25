/*
 * Binds layout_message_detail_content, whose RoundedFrameLayout root holds a content-loading
 * progress bar, an image view, an ExoPlayer PlayerView, a second RoundedFrameLayout, three image
 * buttons and eight text views. inflate creates the layout, attaches it to the parent only on
 * request, and passes the root to bind. bind finds fifteen children by id in a fixed order and
 * reuses the root as rflContent. The first missing child stops bind with a NullPointerException
 * naming that id, so a constructed binding has every field set.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageLoadingButton;
import com.google.android.exoplayer2.ui.PlayerView;

public final class LayoutMessageDetailContentBinding implements ViewBinding {
  /**
   * This is the same object as rflContent; getRoot() returns it.
   */
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar clpbMedia;

  /**
   * ibAddToMemories and ibLike are PushyImageLoadingButton, while ibMute is the different
   * PushyImageButton type.
   */
  @NonNull
  public final PushyImageLoadingButton ibAddToMemories;

  @NonNull
  public final PushyImageLoadingButton ibLike;

  @NonNull
  public final PushyImageButton ibMute;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final PlayerView pv;

  /**
   * Filled from the root view rather than a child lookup, so it is the same view as getRoot().
   */
  @NonNull
  public final RoundedFrameLayout rflContent;

  /**
   * A separate RoundedFrameLayout found among the root's descendants. Unlike rflContent, it must
   * exist as a child or bind fails.
   */
  @NonNull
  public final RoundedFrameLayout rflMedia;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvKeepsakeCount;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMessageText;

  @NonNull
  public final TextView tvPickupCount;

  @NonNull
  public final TextView tvSharedWith;

  /**
   * Parameters follow the field order, and rootView and rflContent receive the same view. Swapping
   * two arguments of the same type, such as two TextViews, would still compile but bind the wrong
   * views, so keep this order matched to the call in bind.
   */
  private LayoutMessageDetailContentBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull ContentLoadingProgressBar clpbMedia,
      @NonNull PushyImageLoadingButton ibAddToMemories,
      @NonNull PushyImageLoadingButton ibLike, @NonNull PushyImageButton ibMute,
      @NonNull ImageView ivMedia, @NonNull PlayerView pv,
      @NonNull RoundedFrameLayout rflContent, @NonNull RoundedFrameLayout rflMedia,
      @NonNull TextView tvCategory, @NonNull TextView tvDate, @NonNull TextView tvKeepsakeCount,
      @NonNull TextView tvLikeCount, @NonNull TextView tvLocation,
      @NonNull TextView tvMessageText, @NonNull TextView tvPickupCount,
      @NonNull TextView tvSharedWith) {
    this.rootView = rootView;
    this.clpbMedia = clpbMedia;
    this.ibAddToMemories = ibAddToMemories;
    this.ibLike = ibLike;
    this.ibMute = ibMute;
    this.ivMedia = ivMedia;
    this.pv = pv;
    this.rflContent = rflContent;
    this.rflMedia = rflMedia;
    this.tvCategory = tvCategory;
    this.tvDate = tvDate;
    this.tvKeepsakeCount = tvKeepsakeCount;
    this.tvLikeCount = tvLikeCount;
    this.tvLocation = tvLocation;
    this.tvMessageText = tvMessageText;
    this.tvPickupCount = tvPickupCount;
    this.tvSharedWith = tvSharedWith;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must place getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent. The parent
    // only provides layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.layout_message_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageDetailContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id holding the lookup that failed. For example, if only tvDate is absent,
    // the eight lookups before it succeed, id equals R.id.tvDate, and the message names that view.
    missingId: {
      id = R.id.clpbMedia;
      ContentLoadingProgressBar clpbMedia = ViewBindings.findChildViewById(rootView, id);
      if (clpbMedia == null) {
        break missingId;
      }

      id = R.id.ibAddToMemories;
      PushyImageLoadingButton ibAddToMemories = ViewBindings.findChildViewById(rootView, id);
      if (ibAddToMemories == null) {
        break missingId;
      }

      id = R.id.ibLike;
      PushyImageLoadingButton ibLike = ViewBindings.findChildViewById(rootView, id);
      if (ibLike == null) {
        break missingId;
      }

      id = R.id.ibMute;
      PushyImageButton ibMute = ViewBindings.findChildViewById(rootView, id);
      if (ibMute == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id but another type would fail with
      // ClassCastException at this assignment.
      id = R.id.pv;
      PlayerView pv = ViewBindings.findChildViewById(rootView, id);
      if (pv == null) {
        break missingId;
      }

      // No lookup is done because the root is not among its own children. A root that is not a
      // RoundedFrameLayout throws ClassCastException here, and id still holds R.id.pv until the
      // next lookup reassigns it.
      RoundedFrameLayout rflContent = (RoundedFrameLayout) rootView;

      id = R.id.rflMedia;
      RoundedFrameLayout rflMedia = ViewBindings.findChildViewById(rootView, id);
      if (rflMedia == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvKeepsakeCount;
      TextView tvKeepsakeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvKeepsakeCount == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvMessageText;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = R.id.tvPickupCount;
      TextView tvPickupCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupCount == null) {
        break missingId;
      }

      id = R.id.tvSharedWith;
      TextView tvSharedWith = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedWith == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rflContent, and the argument order must match
      // the constructor.
      return new LayoutMessageDetailContentBinding((RoundedFrameLayout) rootView, clpbMedia,
          ibAddToMemories, ibLike, ibMute, ivMedia, pv, rflContent, rflMedia, tvCategory, tvDate,
          tvKeepsakeCount, tvLikeCount, tvLocation, tvMessageText, tvPickupCount, tvSharedWith);
    }
    // Converts the failing numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
