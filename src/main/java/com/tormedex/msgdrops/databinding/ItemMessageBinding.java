/*
 * Holds typed references to the eight child views of a message row under a ConstraintLayout root:
 * one ImageButton, four ImageViews and three TextViews. Callers either inflate the layout,
 * optionally attaching it to a parent, or bind a view tree they already have. Both routes reach
 * bind, which checks each child in turn and either builds the instance or throws with the resource
 * name of the first missing one. The constructor runs only after every check passes, so none of
 * the public fields is ever null.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ItemMessageBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, which matches the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibKeepsake;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvTimestamp;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibKeepsake, @NonNull ImageView ivCategory, @NonNull ImageView ivMedia, @NonNull ImageView ivThumb, @NonNull ImageView ivVideo, @NonNull TextView tvDescription, @NonNull TextView tvDistance, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.ibKeepsake = ibKeepsake;
    this.ivCategory = ivCategory;
    this.ivMedia = ivMedia;
    this.ivThumb = ivThumb;
    this.ivVideo = ivVideo;
    this.tvDescription = tvDescription;
    this.tvDistance = tvDistance;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the row root and use parent only
    // for its layout params. addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still holds the ID whose view was null.
    int id;
    // Eight lookups run from ibKeepsake to tvTimestamp in the listed order and stop at the first
    // null. If ivVideo is missing, ibKeepsake through ivThumb are found, the break happens at
    // ivVideo, and tvDescription, tvDistance and tvTimestamp are never looked up.
    missingId: {
      id = R.id.ibKeepsake;
      ImageButton ibKeepsake = ViewBindings.findChildViewById(rootView, id);
      if (ibKeepsake == null) {
        break missingId;
      }

      id = R.id.ivCategory;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.ivMedia;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      return new ItemMessageBinding((ConstraintLayout) rootView, ibKeepsake, ivCategory, ivMedia, ivThumb, ivVideo, tvDescription, tvDistance, tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
