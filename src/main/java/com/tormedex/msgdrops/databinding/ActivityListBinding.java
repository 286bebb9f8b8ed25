/*
 * Inflates the list screen layout and gives typed access to its LinearLayout root, a back
 * ImageButton, a title TextView and an included layout wrapped in its own
 * LayoutRecyclerViewBinding. bind looks up ibBack, rvl and tvTitle in order; rvl is found as a
 * plain View and handed to LayoutRecyclerViewBinding.bind, which binds that included layout's
 * children.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  /**
   * A nested binding rather than a view: its root is the view found under the rvl id.
   */
  @NonNull
  public final LayoutRecyclerViewBinding rvl;

  @NonNull
  public final TextView tvTitle;

  private ActivityListBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack, @NonNull LayoutRecyclerViewBinding rvl, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.rvl = rvl;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ibBack;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.rvl;
      // Kept as a generic View because only the nested binding needs its concrete type.
      View rvl = ViewBindings.findChildViewById(rootView, id);
      if (rvl == null) {
        break missingId;
      }
      // Runs before tvTitle is checked, so anything this nested bind throws surfaces before a
      // missing tvTitle would be reported.
      LayoutRecyclerViewBinding binding_rvl = LayoutRecyclerViewBinding.bind(rvl);

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityListBinding((LinearLayout) rootView, ibBack, binding_rvl, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
