/*
 * Holds typed references to the views of the fragment_create_message_media layout, so callers can
 * reach them without their own lookups. Either inflate overload turns the layout into a view tree
 * and hands it to bind. Callers may also call bind directly on a root that is already inflated.
 * bind finds each required child by id in a fixed order and only then calls the private
 * constructor. Once built, every field is final and non-null, and getRoot returns the same
 * RoundedFrameLayout that was bound.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.google.android.material.button.MaterialButton;

public final class FragmentCreateMessageMediaBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final Button btnAddPhoto;

  @NonNull
  public final Button btnAddVideo;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final MaterialButton btnGallery;

  @NonNull
  public final ConstraintLayout clMedia;

  @NonNull
  public final ContentLoadingProgressBar clpb;

  @NonNull
  public final PushyImageButton ibClear;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout llBtns;

  /**
   * Private, so bind is the only way to get an instance. It stores the arguments as given and
   * relies on bind having already null-checked each one.
   */
  private FragmentCreateMessageMediaBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull Button btnAddPhoto, @NonNull Button btnAddVideo, @NonNull Button btnEdit,
      @NonNull MaterialButton btnGallery, @NonNull ConstraintLayout clMedia,
      @NonNull ContentLoadingProgressBar clpb, @NonNull PushyImageButton ibClear,
      @NonNull ImageView ivPlay, @NonNull ImageView ivThumb, @NonNull LinearLayout llBtns) {
    this.rootView = rootView;
    this.btnAddPhoto = btnAddPhoto;
    this.btnAddVideo = btnAddVideo;
    this.btnEdit = btnEdit;
    this.btnGallery = btnGallery;
    this.clMedia = clMedia;
    this.clpb = clpb;
    this.ibClear = ibClear;
    this.ivPlay = ivPlay;
    this.ivThumb = ivThumb;
    this.llBtns = llBtns;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from inflation; whoever adds it
    // to a parent later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMessageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent is used only to build
    // matching layout params. The explicit addView below does the attaching, and if attachToParent
    // is true with a null parent, that call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_message_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMessageMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before searching, so when a lookup misses and breaks out of
    // the labelled block, id still names the missing view. For example, if btnEdit is absent,
    // btnAddPhoto and btnAddVideo are found first, id is left at R.id.btnEdit, and the exception
    // names btnEdit.
    missingId: {
      id = R.id.btnAddPhoto;
      Button btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnAddVideo;
      Button btnAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAddVideo == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      MaterialButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.clMedia;
      ConstraintLayout clMedia = ViewBindings.findChildViewById(rootView, id);
      if (clMedia == null) {
        break missingId;
      }

      id = R.id.clpb;
      ContentLoadingProgressBar clpb = ViewBindings.findChildViewById(rootView, id);
      if (clpb == null) {
        break missingId;
      }

      id = R.id.ibClear;
      PushyImageButton ibClear = ViewBindings.findChildViewById(rootView, id);
      if (ibClear == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.llBtns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the bound view is a
      // RoundedFrameLayout and throws ClassCastException for any other view type.
      return new FragmentCreateMessageMediaBinding((RoundedFrameLayout) rootView, btnAddPhoto,
          btnAddVideo, btnEdit, btnGallery, clMedia, clpb, ibClear, ivPlay, ivThumb, llBtns);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the view
    // that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a half-filled binding, means no caller ever holds a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
