/*
 * Exposes the seven child views of a moderation-review row as typed fields: three image views and
 * four text views under a LinearLayout root. inflate creates the view tree from the layout and
 * hands it to bind. bind looks up each child while keeping the ID of the lookup in progress, then
 * either builds the instance through the private constructor or throws naming that ID. The fields
 * are final, so the references stay fixed for the lifetime of the instance.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ItemContentModerationReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTimestamp;

  /**
   * Reached only from bind after every lookup succeeded, so callers cannot obtain an instance with
   * a missing view.
   */
  private ItemContentModerationReviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCategory, @NonNull ImageView ivMedia, @NonNull ImageView ivThumb, @NonNull TextView tvDescription, @NonNull TextView tvStatus, @NonNull TextView tvSubtitle, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.ivCategory = ivCategory;
    this.ivMedia = ivMedia;
    this.ivThumb = ivThumb;
    this.tvDescription = tvDescription;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentModerationReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentModerationReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to compute layout params for the root. Attachment, if requested, happens
    // separately, so the returned binding always wraps the row itself. A true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_content_moderation_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentModerationReviewBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup so that, after a break, it holds the ID that was not found;
    // the exception text is built from its resource name.
    int id;
    // The order ivCategory, ivMedia, ivThumb, tvDescription, tvStatus, tvSubtitle, tvTimestamp
    // decides which ID is reported. With ivThumb and tvStatus both absent, the break happens at
    // ivThumb and tvStatus is never checked.
    missingId: {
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

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      return new ItemContentModerationReviewBinding((LinearLayout) rootView, ivCategory, ivMedia, ivThumb, tvDescription, tvStatus, tvSubtitle, tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
