/*
 * Gives typed access to the fragment_create_message_share_with layout: a ChipGroup and an
 * AppCompatAutoCompleteTextView inside a RoundedFrameLayout root. inflate builds the view tree and
 * passes it to bind. bind looks up the chip group first and the text field second, and builds the
 * binding only when both exist. If either is missing, it throws naming the first id it could not
 * find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCreateMessageShareWithBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final ChipGroup cgShareWith;

  @NonNull
  public final AppCompatAutoCompleteTextView etShareWith;

  private FragmentCreateMessageShareWithBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull ChipGroup cgShareWith, @NonNull AppCompatAutoCompleteTextView etShareWith) {
    this.rootView = rootView;
    this.cgShareWith = cgShareWith;
    this.etShareWith = etShareWith;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMessageShareWithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMessageShareWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_message_share_with, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMessageShareWithBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If cgShareWith is missing, the break leaves id at R.id.cgShareWith and etShareWith is never
    // looked up.
    missingId: {
      id = R.id.cgShareWith;
      ChipGroup cgShareWith = ViewBindings.findChildViewById(rootView, id);
      if (cgShareWith == null) {
        break missingId;
      }

      id = R.id.etShareWith;
      AppCompatAutoCompleteTextView etShareWith = ViewBindings.findChildViewById(rootView, id);
      if (etShareWith == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RoundedFrameLayout; any other root type fails
      // with ClassCastException.
      return new FragmentCreateMessageShareWithBinding((RoundedFrameLayout) rootView, cgShareWith,
          etShareWith);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
