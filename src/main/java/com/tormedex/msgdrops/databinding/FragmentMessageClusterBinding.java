/*
 * Binds the message cluster layout, a LinearLayout root holding a PushyButton, an ImageView and a
 * RecyclerView, to final fields. inflate creates the view tree and hands it to bind, which looks
 * up the three children by ID and builds the binding only if all of them exist.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class FragmentMessageClusterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyButton btnRandomPick;

  @NonNull
  public final ImageView ivDragView;

  @NonNull
  public final RecyclerView rv;

  private FragmentMessageClusterBinding(@NonNull LinearLayout rootView,
      @NonNull PushyButton btnRandomPick, @NonNull ImageView ivDragView,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnRandomPick = btnRandomPick;
    this.ivDragView = ivDragView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is attached below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageClusterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // Lookups run btnRandomPick, then ivDragView, then rv; the first null leaves id at that
    // child's ID and jumps past the return.
    missingId: {
      id = R.id.btnRandomPick;
      PushyButton btnRandomPick = ViewBindings.findChildViewById(rootView, id);
      if (btnRandomPick == null) {
        break missingId;
      }

      id = R.id.ivDragView;
      ImageView ivDragView = ViewBindings.findChildViewById(rootView, id);
      if (ivDragView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentMessageClusterBinding((LinearLayout) rootView, btnRandomPick, ivDragView,
          rv);
    }
    // Turns the missing ID into its resource name for the exception message; a missing rv, for
    // example, reports the name of R.id.rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
