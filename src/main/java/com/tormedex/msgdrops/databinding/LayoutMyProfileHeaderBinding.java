/*
 * Exposes the twelve child views of a profile header as typed final fields under a LinearLayout
 * root. They are a nested ConstraintLayout, two LinearLayout containers, a CircleImageView, two
 * PushyImageButtons, a PushyButton and five TextViews. An instance is obtained either by inflating
 * the layout, optionally attaching it to a parent, or by binding an existing view tree. Both
 * routes go through bind, which checks the twelve children in a fixed order and either constructs
 * the instance or throws naming the first one it could not find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutMyProfileHeaderBinding implements ViewBinding {
  /**
   * Kept private. getRoot returns it typed as LinearLayout, and the cast in bind requires the
   * layout's root element to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyButton btnEditProfile;

  /**
   * This ConstraintLayout is a child found by ID, separate from the root, which is a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final PushyImageButton ibMemoryBox;

  @NonNull
  public final PushyImageButton ibMore;

  @NonNull
  public final CircleImageView ivProfilePhoto;

  @NonNull
  public final LinearLayout llFollowers;

  @NonNull
  public final LinearLayout llMessages;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvFollowersCount;

  @NonNull
  public final TextView tvMessagesCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  /**
   * Called only from bind once every lookup has returned non-null, so the NonNull annotations on
   * the public fields hold.
   */
  private LayoutMyProfileHeaderBinding(@NonNull LinearLayout rootView, @NonNull PushyButton btnEditProfile, @NonNull ConstraintLayout clHeader, @NonNull PushyImageButton ibMemoryBox, @NonNull PushyImageButton ibMore, @NonNull CircleImageView ivProfilePhoto, @NonNull LinearLayout llFollowers, @NonNull LinearLayout llMessages, @NonNull TextView tvBio, @NonNull TextView tvFollowersCount, @NonNull TextView tvMessagesCount, @NonNull TextView tvName, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.clHeader = clHeader;
    this.ibMemoryBox = ibMemoryBox;
    this.ibMore = ibMore;
    this.ivProfilePhoto = ivProfilePhoto;
    this.llFollowers = llFollowers;
    this.llMessages = llMessages;
    this.tvBio = tvBio;
    this.tvFollowersCount = tvFollowersCount;
    this.tvMessagesCount = tvMessagesCount;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflated root. When attachToParent is true, addView
    // attaches the root afterwards, which needs parent to be non-null. The one-argument inflate
    // passes null and false.
    View root = inflater.inflate(R.layout.layout_my_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyProfileHeaderBinding bind(@NonNull View rootView) {
    // Reassigned before each of the twelve lookups, so after a break it holds the ID whose view
    // was null.
    int id;
    // The lookups stop at the first null. For a layout that lacks ibMore and tvBio,
    // btnEditProfile, clHeader and ibMemoryBox are found, the break happens at ibMore, and tvBio
    // is never checked, so only ibMore is named.
    missingId: {
      id = R.id.btnEditProfile;
      PushyButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.ibMemoryBox;
      PushyImageButton ibMemoryBox = ViewBindings.findChildViewById(rootView, id);
      if (ibMemoryBox == null) {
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

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new LayoutMyProfileHeaderBinding((LinearLayout) rootView, btnEditProfile, clHeader, ibMemoryBox, ibMore, ivProfilePhoto, llFollowers, llMessages, tvBio, tvFollowersCount, tvMessagesCount, tvName, tvUsername);
    }
    // getResourceName turns the numeric ID into its package:type/name form, which is appended to
    // the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
