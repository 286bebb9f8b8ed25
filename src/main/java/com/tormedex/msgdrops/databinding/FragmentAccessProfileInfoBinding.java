/*
 * Inflates the profile-info layout and keeps its ConstraintLayout root, a next button, and first-
 * and last-name text fields. bind resolves btnNext, etFirstName and etLastName in that order,
 * constructing the binding only once all three exist and otherwise throwing a NullPointerException
 * that names the first missing id.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class FragmentAccessProfileInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnNext;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  /**
   * Private; instances come only out of bind, with three verified views.
   */
  private FragmentAccessProfileInfoBinding(@NonNull ConstraintLayout rootView, @NonNull PushyButton btnNext, @NonNull EditText etFirstName, @NonNull EditText etLastName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessProfileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessProfileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_access_profile_info, parent, false);
    // Attaching needs parent to be non-null; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessProfileInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNext;
      PushyButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      // Reached only after btnNext was found; a missing first-name field leaves id at
      // R.id.etFirstName for the message.
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout, else ClassCastException.
      return new FragmentAccessProfileInfoBinding((ConstraintLayout) rootView, btnNext, etFirstName, etLastName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
