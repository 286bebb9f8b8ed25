/*
 * Binds the message detail layout, rooted at a NestedScrollView, to typed fields for its direct
 * views and to nested binding objects for three included sub-layouts. inflate builds the view tree
 * and passes it to bind, which looks up each child by ID in order. For an include, bind finds the
 * container view and passes it to that sub-layout's own bind. The binding is built only when every
 * lookup succeeds; otherwise an exception names the first missing ID.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.EnvelopeView;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentMessageDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding for an included sub-layout rather than a single view; the views inside the
   * sub-layout are reached through its own fields.
   */
  @NonNull
  public final LayoutContentLoadingBinding clpb;

  @NonNull
  public final LayoutMessageDetailContentBinding content;

  @NonNull
  public final EnvelopeView env;

  @NonNull
  public final PushyImageButton ibMore;

  @NonNull
  public final CircleImageView ivOwnerThumb;

  @NonNull
  public final ImageView ivTap;

  @NonNull
  public final ImageView ivVisibility;

  @NonNull
  public final LayoutErrorOverlayBinding layoutError;

  /**
   * Holds the same object as rootView, since bind casts the root instead of looking it up.
   */
  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RoundedFrameLayout rfl;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvUsername;

  private FragmentMessageDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutContentLoadingBinding clpb,
      @NonNull LayoutMessageDetailContentBinding content, @NonNull EnvelopeView env,
      @NonNull PushyImageButton ibMore, @NonNull CircleImageView ivOwnerThumb,
      @NonNull ImageView ivTap, @NonNull ImageView ivVisibility,
      @NonNull LayoutErrorOverlayBinding layoutError, @NonNull NestedScrollView nsv,
      @NonNull RoundedFrameLayout rfl, @NonNull View separator, @NonNull TextView tvTimestamp,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.clpb = clpb;
    this.content = content;
    this.env = env;
    this.ibMore = ibMore;
    this.ivOwnerThumb = ivOwnerThumb;
    this.ivTap = ivTap;
    this.ivVisibility = ivVisibility;
    this.layoutError = layoutError;
    this.nsv = nsv;
    this.rfl = rfl;
    this.separator = separator;
    this.tvTimestamp = tvTimestamp;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // The first null lookup breaks out with id still set to the missing child's ID.
    missingId: {
      id = R.id.clpb;
      View clpb = ViewBindings.findChildViewById(rootView, id);
      if (clpb == null) {
        break missingId;
      }
      // The include is found as a plain View by its include ID, and its children are then resolved
      // by LayoutContentLoadingBinding.bind, not by the lookups in this method.
      LayoutContentLoadingBinding binding_clpb = LayoutContentLoadingBinding.bind(clpb);

      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      LayoutMessageDetailContentBinding binding_content = LayoutMessageDetailContentBinding.bind(content);

      id = R.id.env;
      EnvelopeView env = ViewBindings.findChildViewById(rootView, id);
      if (env == null) {
        break missingId;
      }

      id = R.id.ibMore;
      PushyImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ivOwnerThumb;
      CircleImageView ivOwnerThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerThumb == null) {
        break missingId;
      }

      id = R.id.ivTap;
      ImageView ivTap = ViewBindings.findChildViewById(rootView, id);
      if (ivTap == null) {
        break missingId;
      }

      id = R.id.ivVisibility;
      ImageView ivVisibility = ViewBindings.findChildViewById(rootView, id);
      if (ivVisibility == null) {
        break missingId;
      }

      id = R.id.layoutError;
      View layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      // Same two-step pattern as clpb and content: find the included view, then bind it with its
      // own binding class.
      LayoutErrorOverlayBinding binding_layoutError = LayoutErrorOverlayBinding.bind(layoutError);

      // No lookup here because the root itself serves as nsv, so this step cannot break out; a
      // root of another type throws ClassCastException.
      NestedScrollView nsv = (NestedScrollView) rootView;

      id = R.id.rfl;
      RoundedFrameLayout rfl = ViewBindings.findChildViewById(rootView, id);
      if (rfl == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvTimestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the three include bindings are passed in
      // place of their raw container views.
      return new FragmentMessageDetailBinding((NestedScrollView) rootView, binding_clpb,
          binding_content, env, ibMore, ivOwnerThumb, ivTap, ivVisibility, binding_layoutError, nsv,
          rfl, separator, tvTimestamp, tvUsername);
    }
    // id is the last one assigned before the break; for example, if env is missing the message
    // names env, and ibMore onwards is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
