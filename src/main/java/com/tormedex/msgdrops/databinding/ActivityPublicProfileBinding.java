/*
 * Wraps the inflated activity_public_profile layout in an object whose public final fields give
 * direct access to the profile header, follow button, follower and message counters,
 * shared-message list and overlay views. The static inflate methods build the view tree and pass
 * it to bind, which looks up each field's id in declaration order and wraps three included
 * sub-layouts in their own binding classes. Only when every lookup succeeds does bind call the
 * private constructor; the first missing id stops it with a NullPointerException naming that id.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Stores references only; nothing here reacts to clicks or loads data, and each field keeps the
 * view it was given at bind time.
 */
public final class ActivityPublicProfileBinding implements ViewBinding {
  /**
   * Outermost view of the layout, private and typed as CoordinatorLayout to match the cast in
   * bind; callers reach it through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PushyButton btnFollow;

  @NonNull
  public final Button btnSharedMessagesSeeMore;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * A nested binding for the included loading layout, built by LayoutContentLoadingBinding.bind
   * from the view found under clpSharedMessage.
   */
  @NonNull
  public final LayoutContentLoadingBinding clpSharedMessage;

  @NonNull
  public final CardView cvFollowers;

  @NonNull
  public final CardView cvMessages;

  /**
   * Nested binding for the included error overlay; its inner views are reached through this object
   * rather than through lookups on the root.
   */
  @NonNull
  public final LayoutErrorOverlayBinding errorLayout;

  @NonNull
  public final PushyImageButton ibBack;

  @NonNull
  public final PushyImageButton ibMore;

  /**
   * A CircleImageView from the de.hdodenhof library, found and cast like any other view, so a
   * plain ImageView under this id would fail at bind time.
   */
  @NonNull
  public final CircleImageView ivProfilePhoto;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llFollowers;

  @NonNull
  public final LinearLayout llMessages;

  /**
   * Nested binding for the included no-internet layout, built the same way as errorLayout.
   */
  @NonNull
  public final LayoutNoInternetBinding noInternet;

  @NonNull
  public final NestedScrollView nsv;

  @NonNull
  public final RecyclerView rvSharedMessages;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvFollowersCount;

  @NonNull
  public final TextView tvMessagesCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSharedMessagesEmpty;

  @NonNull
  public final TextView tvUsername;

  private ActivityPublicProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PushyButton btnFollow, @NonNull Button btnSharedMessagesSeeMore,
      @NonNull ConstraintLayout clHeader, @NonNull LayoutContentLoadingBinding clpSharedMessage,
      @NonNull CardView cvFollowers, @NonNull CardView cvMessages,
      @NonNull LayoutErrorOverlayBinding errorLayout, @NonNull PushyImageButton ibBack,
      @NonNull PushyImageButton ibMore, @NonNull CircleImageView ivProfilePhoto,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llFollowers,
      @NonNull LinearLayout llMessages, @NonNull LayoutNoInternetBinding noInternet,
      @NonNull NestedScrollView nsv, @NonNull RecyclerView rvSharedMessages, @NonNull TextView tvBio,
      @NonNull TextView tvFollowersCount, @NonNull TextView tvMessagesCount, @NonNull TextView tvName,
      @NonNull TextView tvSharedMessagesEmpty, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.btnSharedMessagesSeeMore = btnSharedMessagesSeeMore;
    this.clHeader = clHeader;
    this.clpSharedMessage = clpSharedMessage;
    this.cvFollowers = cvFollowers;
    this.cvMessages = cvMessages;
    this.errorLayout = errorLayout;
    this.ibBack = ibBack;
    this.ibMore = ibMore;
    this.ivProfilePhoto = ivProfilePhoto;
    this.llContent = llContent;
    this.llFollowers = llFollowers;
    this.llMessages = llMessages;
    this.noInternet = noInternet;
    this.nsv = nsv;
    this.rvSharedMessages = rvSharedMessages;
    this.tvBio = tvBio;
    this.tvFollowersCount = tvFollowersCount;
    this.tvMessagesCount = tvMessagesCount;
    this.tvName = tvName;
    this.tvSharedMessagesEmpty = tvSharedMessagesEmpty;
    this.tvUsername = tvUsername;
  }

  /**
   * Returns the exact root view bind was given, ready for setContentView or addView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, leaving the caller to place the root, typically via
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityPublicProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned View the layout root; inflating with true would return the parent,
    // and bind would search and cast the wrong view. A given parent still supplies layout params
    // for the root.
    View root = inflater.inflate(R.layout.activity_public_profile, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a missing view is caught as soon as the layout is
    // inflated.
    return bind(root);
  }

  @NonNull
  public static ActivityPublicProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break leaves this block before the return, so control reaches the throw below only when
    // a lookup returned null.
    missingId: {
      // Updating id before each lookup leaves it holding the failing id after a break; with both
      // tvBio and tvName absent, tvBio is reported because it is checked first.
      id = R.id.btnFollow;
      PushyButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btnSharedMessagesSeeMore;
      Button btnSharedMessagesSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (btnSharedMessagesSeeMore == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.clpSharedMessage;
      // Included layouts are found as plain Views and wrapped by their own binding's bind; a
      // missing include breaks out before that bind is called.
      View clpSharedMessage = ViewBindings.findChildViewById(rootView, id);
      if (clpSharedMessage == null) {
        break missingId;
      }
      LayoutContentLoadingBinding binding_clpSharedMessage = LayoutContentLoadingBinding.bind(clpSharedMessage);

      id = R.id.cvFollowers;
      CardView cvFollowers = ViewBindings.findChildViewById(rootView, id);
      if (cvFollowers == null) {
        break missingId;
      }

      id = R.id.cvMessages;
      CardView cvMessages = ViewBindings.findChildViewById(rootView, id);
      if (cvMessages == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      LayoutErrorOverlayBinding binding_errorLayout = LayoutErrorOverlayBinding.bind(errorLayout);

      id = R.id.ibBack;
      PushyImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ibMore;
      PushyImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      CircleImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llFollowers;
      LinearLayout llFollowers = ViewBindings.findChildViewById(rootView, id);
      if (llFollowers == null) {
        break missingId;
      }

      id = R.id.llMessages;
      LinearLayout llMessages = ViewBindings.findChildViewById(rootView, id);
      if (llMessages == null) {
        break missingId;
      }

      id = R.id.noInternet;
      View noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }
      LayoutNoInternetBinding binding_noInternet = LayoutNoInternetBinding.bind(noInternet);

      id = R.id.nsv;
      NestedScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.rvSharedMessages;
      RecyclerView rvSharedMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvSharedMessages == null) {
        break missingId;
      }

      id = R.id.tvBio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvFollowersCount;
      TextView tvFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowersCount == null) {
        break missingId;
      }

      id = R.id.tvMessagesCount;
      TextView tvMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCount == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSharedMessagesEmpty;
      TextView tvSharedMessagesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedMessagesEmpty == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the root of activity_public_profile to be a CoordinatorLayout; any other
      // root class throws ClassCastException here despite every child being found.
      return new ActivityPublicProfileBinding((CoordinatorLayout) rootView, btnFollow,
          btnSharedMessagesSeeMore, clHeader, binding_clpSharedMessage, cvFollowers, cvMessages,
          binding_errorLayout, ibBack, ibMore, ivProfilePhoto, llContent, llFollowers, llMessages,
          binding_noInternet, nsv, rvSharedMessages, tvBio, tvFollowersCount, tvMessagesCount,
          tvName, tvSharedMessagesEmpty, tvUsername);
    }
    // getResourceName yields the full package:type/name form, for example
    // com.tormedex.msgdrops:id/tvBio, so the message names the layout entry rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
