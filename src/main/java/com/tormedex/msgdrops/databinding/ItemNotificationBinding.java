/*
 * Gives typed access to the two image views and two text views of a notification row under a
 * ConstraintLayout root. inflate builds the tree from the layout and hands it to bind. bind checks
 * all four children before calling the private constructor, so the fields are never null on a
 * returned instance.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTimestamp;

  private ItemNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivThumb, @NonNull ImageView ivType, @NonNull TextView tvDescription, @NonNull TextView tvTimestamp) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.ivType = ivType;
    this.tvDescription = tvDescription;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the row root rather than parent.
    // addView attaches it afterwards on request and throws if parent is null.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress out of the block for the exception message.
    int id;
    // Lookups run ivThumb, ivType, tvDescription, tvTimestamp, and the first null breaks out. With
    // ivType and tvTimestamp both missing, only ivType is named.
    missingId: {
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast then requires the root to be a
      // ConstraintLayout.
      return new ItemNotificationBinding((ConstraintLayout) rootView, ivThumb, ivType, tvDescription, tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
