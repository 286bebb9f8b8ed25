/*
 * Provides typed access to a layout with a ConstraintLayout root holding an ExoPlayer PlayerView
 * and a TextView. Inflation feeds the root into bind, which finds the player view first and the
 * text view second. The binding is built only if both are present; otherwise the first missing one
 * is named in a thrown NullPointerException.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentFullscreenPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView pv;

  @NonNull
  public final TextView tvError;

  private FragmentFullscreenPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayerView pv, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.pv = pv;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullscreenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent when asked. A true attachToParent
    // with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_fullscreen_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullscreenPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If pv is missing, tvError is never searched for and the error message names pv.
    missingId: {
      id = R.id.pv;
      PlayerView pv = ViewBindings.findChildViewById(rootView, id);
      if (pv == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentFullscreenPlayerBinding((ConstraintLayout) rootView, pv, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
