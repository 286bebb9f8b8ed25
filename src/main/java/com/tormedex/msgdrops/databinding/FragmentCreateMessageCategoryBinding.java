/*
 * Holds typed references to the create-message category layout: a header, an expandable section,
 * two image views, a recycler list and a text view. inflate builds the tree and passes its root to
 * bind, and bind also accepts an existing tree. bind resolves the six children in order and
 * returns a complete binding or throws for the first one absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * The root is a RoundedFrameLayout rather than a platform layout, and getRoot returns it with that
 * type.
 */
public final class FragmentCreateMessageCategoryBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ExpandableLayout el;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TextView tvSelected;

  private FragmentCreateMessageCategoryBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull ExpandableLayout el,
      @NonNull ImageView ivExpand, @NonNull ImageView ivSelected,
      @NonNull RecyclerView rvCategory, @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.el = el;
    this.ivExpand = ivExpand;
    this.ivSelected = ivSelected;
    this.rvCategory = rvCategory;
    this.tvSelected = tvSelected;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMessageCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMessageCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching is done by hand next, which
    // fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_create_message_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMessageCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups set id before each search, so leaving the block by break keeps the failing id. If
    // rvCategory is absent after the first four succeed, the message names rvCategory and
    // tvSelected is not searched.
    missingId: {
      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.el;
      ExpandableLayout el = ViewBindings.findChildViewById(rootView, id);
      if (el == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      // All six children were found. The cast throws if the root is not a RoundedFrameLayout.
      return new FragmentCreateMessageCategoryBinding((RoundedFrameLayout) rootView, clHeader, el,
          ivExpand, ivSelected, rvCategory, tvSelected);
    }
    // The exception message uses the resource name, not the int, to identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
