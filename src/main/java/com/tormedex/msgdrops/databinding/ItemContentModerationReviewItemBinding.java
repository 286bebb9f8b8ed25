/*
 * Gives typed access to the five text views of one entry in a moderation-review list, rooted in a
 * LinearLayout. Both inflate overloads lead into bind, which checks every child before the private
 * constructor runs, so an instance never exists with a field left null.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ItemContentModerationReviewItemBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, and typed as LinearLayout because bind casts the root view to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContentType;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvReviewer;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvVerdict;

  private ItemContentModerationReviewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContentType, @NonNull TextView tvData, @NonNull TextView tvReviewer, @NonNull TextView tvTimestamp, @NonNull TextView tvVerdict) {
    this.rootView = rootView;
    this.tvContentType = tvContentType;
    this.tvData = tvData;
    this.tvReviewer = tvReviewer;
    this.tvTimestamp = tvTimestamp;
    this.tvVerdict = tvVerdict;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentModerationReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentModerationReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row root rather than parent, which is what
    // bind needs. addView attaches it afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_content_moderation_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentModerationReviewItemBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so a failure message can name it.
    int id;
    // Five lookups run in the order tvContentType, tvData, tvReviewer, tvTimestamp, tvVerdict, and
    // the first null breaks out. A layout missing only tvVerdict passes four checks and then
    // throws naming tvVerdict.
    missingId: {
      id = R.id.tvContentType;
      TextView tvContentType = ViewBindings.findChildViewById(rootView, id);
      if (tvContentType == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvReviewer;
      TextView tvReviewer = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewer == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvVerdict;
      TextView tvVerdict = ViewBindings.findChildViewById(rootView, id);
      if (tvVerdict == null) {
        break missingId;
      }

      return new ItemContentModerationReviewItemBinding((LinearLayout) rootView, tvContentType, tvData, tvReviewer, tvTimestamp, tvVerdict);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
