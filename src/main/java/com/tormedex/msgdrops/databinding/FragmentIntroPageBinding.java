/*
 * Binds the fragment_intro_page layout, whose LinearLayout root holds a ConstraintLayout, four
 * ImageViews, a LottieAnimationView, a ProgressBar and two TextViews. inflate turns the layout
 * into a view tree and hands it to bind. bind checks the nine ids one after another and stops at
 * the first that finds no view. Only when all nine are found does the private constructor store
 * them, so a caller holding a binding can use every field without null checks.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.tormedex.msgdrops.R;

public final class FragmentIntroPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clMarkers;

  @NonNull
  public final ImageView ivMarkerGlow;

  @NonNull
  public final ImageView ivMarkerGrey;

  @NonNull
  public final ImageView ivMarkerNormal;

  @NonNull
  public final ImageView ivMemoryBox;

  @NonNull
  public final LottieAnimationView lav;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and unchecked. bind passes in nine views it has already null-checked, in the same
   * order as the fields.
   */
  private FragmentIntroPageBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clMarkers, @NonNull ImageView ivMarkerGlow,
      @NonNull ImageView ivMarkerGrey, @NonNull ImageView ivMarkerNormal,
      @NonNull ImageView ivMemoryBox, @NonNull LottieAnimationView lav, @NonNull ProgressBar pb,
      @NonNull TextView tvBody, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMarkers = clMarkers;
    this.ivMarkerGlow = ivMarkerGlow;
    this.ivMarkerGrey = ivMarkerGrey;
    this.ivMarkerNormal = ivMarkerNormal;
    this.ivMemoryBox = ivMemoryBox;
    this.lav = lav;
    this.pb = pb;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only, because attachToRoot is false. Any attaching is done
    // by the addView call, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_intro_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error: lookups run in the listed order and the first miss wins.
    // If both lav and tvBody are absent, the block breaks at lav with id set to R.id.lav, so
    // tvBody is never reported.
    missingId: {
      id = R.id.clMarkers;
      ConstraintLayout clMarkers = ViewBindings.findChildViewById(rootView, id);
      if (clMarkers == null) {
        break missingId;
      }

      id = R.id.ivMarkerGlow;
      ImageView ivMarkerGlow = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerGlow == null) {
        break missingId;
      }

      id = R.id.ivMarkerGrey;
      ImageView ivMarkerGrey = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerGrey == null) {
        break missingId;
      }

      id = R.id.ivMarkerNormal;
      ImageView ivMarkerNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerNormal == null) {
        break missingId;
      }

      id = R.id.ivMemoryBox;
      ImageView ivMemoryBox = ViewBindings.findChildViewById(rootView, id);
      if (ivMemoryBox == null) {
        break missingId;
      }

      id = R.id.lav;
      LottieAnimationView lav = ViewBindings.findChildViewById(rootView, id);
      if (lav == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine lookups passed. The root is cast to LinearLayout, which fails with
      // ClassCastException for any other root type.
      return new FragmentIntroPageBinding((LinearLayout) rootView, clMarkers, ivMarkerGlow,
          ivMarkerGrey, ivMarkerNormal, ivMemoryBox, lav, pb, tvBody, tvTitle);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
