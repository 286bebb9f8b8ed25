/*
 * Gives typed access to twelve views of the video trimmer layout: a VideoView and its container,
 * the timeline and range seek bar, text views for playback time, trim range and file size, a play
 * indicator, a floating action button, a background view and framing containers. Both inflate
 * overloads create the layout and pass it to bind. bind looks up each view by id in a fixed order
 * and builds the object only when all twelve are found. The first missing view stops the search
 * and is reported by its resource name.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lb.video_trimmer_library.view.RangeSeekBarView;
import com.lb.video_trimmer_library.view.TimeLineView;

/** A view binding object for layouts referred by the class name. */
public final class VideoTrimmerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class at this id satisfies the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView playIndicatorView;

  @NonNull
  public final TextView playbackTimeTextView;

  @NonNull
  public final RangeSeekBarView rangeSeekBarView;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final FrameLayout timeTextContainer;

  @NonNull
  public final TextView trimTimeRangeTextView;

  @NonNull
  public final FrameLayout trimmingContainer;

  @NonNull
  public final TextView videoFileSizeTextView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final FrameLayout videoViewContainer;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * field.
   */
  private VideoTrimmerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull FloatingActionButton fab,
      @NonNull ImageView playIndicatorView, @NonNull TextView playbackTimeTextView,
      @NonNull RangeSeekBarView rangeSeekBarView, @NonNull TimeLineView timeLineView,
      @NonNull FrameLayout timeTextContainer, @NonNull TextView trimTimeRangeTextView,
      @NonNull FrameLayout trimmingContainer, @NonNull TextView videoFileSizeTextView,
      @NonNull VideoView videoView, @NonNull FrameLayout videoViewContainer) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.fab = fab;
    this.playIndicatorView = playIndicatorView;
    this.playbackTimeTextView = playbackTimeTextView;
    this.rangeSeekBarView = rangeSeekBarView;
    this.timeLineView = timeLineView;
    this.timeTextContainer = timeTextContainer;
    this.trimTimeRangeTextView = trimTimeRangeTextView;
    this.trimmingContainer = trimmingContainer;
    this.videoFileSizeTextView = videoFileSizeTextView;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container, and the caller must add
   * getRoot to a hierarchy itself.
   */
  @NonNull
  public static VideoTrimmerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrimmerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because inflate would otherwise return the parent instead of this
    // layout's root. When the caller asks for it, attaching is done on the next lines.
    View root = inflater.inflate(R.layout.video_trimmer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimmerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order, and the first failure breaks out with id naming that view. For
    // example, if both fab and videoView are absent, the exception names fab, because it is
    // checked second.
    missingId: {
      id = R.id.backgroundView;
      // The return type is inferred from the variable it is assigned to. A view of an incompatible
      // class at this id therefore throws ClassCastException rather than being treated as missing.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.playIndicatorView;
      ImageView playIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (playIndicatorView == null) {
        break missingId;
      }

      id = R.id.playbackTimeTextView;
      TextView playbackTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (playbackTimeTextView == null) {
        break missingId;
      }

      id = R.id.rangeSeekBarView;
      RangeSeekBarView rangeSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBarView == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.timeTextContainer;
      FrameLayout timeTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeTextContainer == null) {
        break missingId;
      }

      id = R.id.trimTimeRangeTextView;
      TextView trimTimeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (trimTimeRangeTextView == null) {
        break missingId;
      }

      id = R.id.trimmingContainer;
      FrameLayout trimmingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trimmingContainer == null) {
        break missingId;
      }

      id = R.id.videoFileSizeTextView;
      TextView videoFileSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoFileSizeTextView == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      FrameLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root is cast to ConstraintLayout, so a
      // layout whose root is a different class throws here.
      return new VideoTrimmerViewBinding((ConstraintLayout) rootView, backgroundView, fab,
          playIndicatorView, playbackTimeTextView, rangeSeekBarView, timeLineView,
          timeTextContainer, trimTimeRangeTextView, trimmingContainer, videoFileSizeTextView,
          videoView, videoViewContainer);
    }
    // Turns the failed id into "package:type/entry" text, so the message reads like "Missing
    // required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
