/*
 * Gives typed access to the recycler_view layout, whose root element is itself the RecyclerView.
 * Because of that, bind does no child lookup and stores the same view both as the root and as rv.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tormedex.msgdrops.R;

import java.util.Objects;

/** A view binding object for layouts referred by the class name. */
public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same object that getRoot returns, not a child of it.
   */
  @NonNull
  public final RecyclerView rv;

  private RecyclerViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the RecyclerView itself; attaching, if asked for,
    // follows explicitly.
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    // With no lookup that could fail, this is the only check, and a null view throws with the
    // message "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the given view is not a RecyclerView.
    RecyclerView rv = (RecyclerView) rootView;

    return new RecyclerViewBinding((RecyclerView) rootView, rv);
  }
}
