/*
 * Inflates the video viewer layout and keeps its ConstraintLayout root, a close ImageButton and an
 * ExoPlayer PlayerView. bind checks ibClose and then pv, constructing the binding only when both
 * are present and otherwise throwing a NullPointerException naming the absent id.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.tormedex.msgdrops.R;

public final class ActivityViewVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  /**
   * Only the view is held here; this class attaches no player to it.
   */
  @NonNull
  public final PlayerView pv;

  private ActivityViewVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton ibClose, @NonNull PlayerView pv) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.pv = pv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a free-standing root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibClose;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.pv;
      // A view with the pv id that is not a PlayerView fails the inferred cast with
      // ClassCastException.
      PlayerView pv = ViewBindings.findChildViewById(rootView, id);
      if (pv == null) {
        break missingId;
      }

      return new ActivityViewVideoBinding((ConstraintLayout) rootView, ibClose, pv);
    }
    // Reached only by a break; a successful lookup returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
