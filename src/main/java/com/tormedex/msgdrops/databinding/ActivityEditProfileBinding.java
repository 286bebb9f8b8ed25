/*
 * Inflates the edit-profile layout and holds typed references to its LinearLayout root, a save
 * button, three text fields, a back button and a circular profile photo. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order and builds the instance only once
 * all six are found. The first id that cannot be found stops the search and is reported by
 * resource name in a NullPointerException, so a caller gets either every field filled or no object
 * at all.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout, which is the exact type bind casts the
   * root view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyButton btnSave;

  @NonNull
  public final EditText etBio;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final PushyImageButton ibBack;

  @NonNull
  public final CircleImageView ivProfilePhoto;

  /**
   * Private, so instances come only from bind, after each view has been checked non-null.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull PushyButton btnSave, @NonNull EditText etBio, @NonNull EditText etFirstName, @NonNull EditText etLastName, @NonNull PushyImageButton ibBack, @NonNull CircleImageView ivProfilePhoto) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etBio = etBio;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.ibBack = ibBack;
    this.ivProfilePhoto = ivProfilePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attachToRoot false keeps
    // the view detached until the addView step below; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up id, so after a break it names the view that was missing;
    // e.g. if etBio is absent, the message reports the etBio resource name rather than btnSave.
    int id;
    missingId: {
      id = R.id.btnSave;
      PushyButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etBio;
      EditText etBio = ViewBindings.findChildViewById(rootView, id);
      if (etBio == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.ibBack;
      PushyImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ivProfilePhoto;
      CircleImageView ivProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePhoto == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the view passed to bind is not a
      // LinearLayout.
      return new ActivityEditProfileBinding((LinearLayout) rootView, btnSave, etBio, etFirstName, etLastName, ibBack, ivProfilePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
