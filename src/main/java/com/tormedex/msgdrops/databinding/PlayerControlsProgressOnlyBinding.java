/*
 * Gives typed access to the progress-only player controls layout: its ConstraintLayout root and
 * the time bar inside it. Both inflate overloads create the layout and pass the new view to bind,
 * which finds the time bar by its id and builds the object. If the layout has no such child, bind
 * throws instead of returning a binding with a null field.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/** A view binding object for layouts referred by the class name. */
public final class PlayerControlsProgressOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once by the private constructor from the view bind found, so it is never null on a built
   * instance.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  private PlayerControlsProgressOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsProgressOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsProgressOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent.
    // That root is what bind needs, so attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.player_controls_progress_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsProgressOnlyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed, so the
    // code after the block can name the absent view.
    missingId: {
      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new PlayerControlsProgressOnlyBinding((ConstraintLayout) rootView, exoProgress);
    }
    // getResourceName turns the numeric id into readable "package:type/entry" text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
