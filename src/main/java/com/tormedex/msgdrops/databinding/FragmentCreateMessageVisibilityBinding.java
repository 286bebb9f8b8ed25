/*
 * Binds the fragment_create_message_visibility layout: three PushyButton children and a
 * SegmentedGroup inside a RoundedFrameLayout root. inflate turns the layout into a view tree and
 * forwards it to bind. bind resolves the four ids in order (followers, private, public, then the
 * group) and stops at the first miss. Only a full set of four reaches the private constructor, so
 * every public field of a returned binding refers to a view found under that root.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.RoundedFrameLayout;
import com.tormedex.msgdrops.ui.view.custom.SegmentedGroup;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class FragmentCreateMessageVisibilityBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  @NonNull
  public final PushyButton btnVisibilityFollowers;

  @NonNull
  public final PushyButton btnVisibilityPrivate;

  @NonNull
  public final PushyButton btnVisibilityPublic;

  @NonNull
  public final SegmentedGroup sgVisibility;

  /**
   * Takes the buttons and the group exactly as bind found them and does no checking of its own.
   */
  private FragmentCreateMessageVisibilityBinding(@NonNull RoundedFrameLayout rootView,
      @NonNull PushyButton btnVisibilityFollowers, @NonNull PushyButton btnVisibilityPrivate,
      @NonNull PushyButton btnVisibilityPublic, @NonNull SegmentedGroup sgVisibility) {
    this.rootView = rootView;
    this.btnVisibilityFollowers = btnVisibilityFollowers;
    this.btnVisibilityPrivate = btnVisibilityPrivate;
    this.btnVisibilityPublic = btnVisibilityPublic;
    this.sgVisibility = sgVisibility;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateMessageVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateMessageVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the root is added afterwards
    // with addView, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_create_message_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateMessageVisibilityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress. Example: with all three buttons present
    // but no sgVisibility, the first three checks pass, id becomes R.id.sgVisibility, its lookup
    // returns null, and the exception reports that name.
    missingId: {
      id = R.id.btnVisibilityFollowers;
      PushyButton btnVisibilityFollowers = ViewBindings.findChildViewById(rootView, id);
      if (btnVisibilityFollowers == null) {
        break missingId;
      }

      id = R.id.btnVisibilityPrivate;
      PushyButton btnVisibilityPrivate = ViewBindings.findChildViewById(rootView, id);
      if (btnVisibilityPrivate == null) {
        break missingId;
      }

      id = R.id.btnVisibilityPublic;
      PushyButton btnVisibilityPublic = ViewBindings.findChildViewById(rootView, id);
      if (btnVisibilityPublic == null) {
        break missingId;
      }

      id = R.id.sgVisibility;
      SegmentedGroup sgVisibility = ViewBindings.findChildViewById(rootView, id);
      if (sgVisibility == null) {
        break missingId;
      }

      return new FragmentCreateMessageVisibilityBinding((RoundedFrameLayout) rootView,
          btnVisibilityFollowers, btnVisibilityPrivate, btnVisibilityPublic, sgVisibility);
    }
    // Runs only after a break. id keeps the last value assigned, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
