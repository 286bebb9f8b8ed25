/*
 * Binds layout_content_loading, whose root is itself a ContentLoadingProgressBar. As a result,
 * rootView and clp refer to the same view, and bind does no child lookups.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.tormedex.msgdrops.R;

public final class LayoutContentLoadingBinding implements ViewBinding {
  @NonNull
  private final ContentLoadingProgressBar rootView;

  @NonNull
  public final ContentLoadingProgressBar clp;

  private LayoutContentLoadingBinding(
      @NonNull ContentLoadingProgressBar rootView,
      @NonNull ContentLoadingProgressBar clp) {
    this.rootView = rootView;
    this.clp = clp;
  }

  @Override
  @NonNull
  public ContentLoadingProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent makes addView throw. Otherwise the inflated
    // root goes straight to bind.
    View root = inflater.inflate(R.layout.layout_content_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentLoadingBinding bind(@NonNull View rootView) {
    // This explicit check is needed because there is no child lookup that would fail first. A null
    // root throws a NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // clp is the root itself, not a child, so a root of any other type fails at this cast with
    // ClassCastException.
    ContentLoadingProgressBar clp = (ContentLoadingProgressBar) rootView;

    return new LayoutContentLoadingBinding((ContentLoadingProgressBar) rootView, clp);
  }
}
