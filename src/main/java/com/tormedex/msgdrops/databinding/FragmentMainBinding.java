/*
 * Binds the fragment_main layout: a ConstraintLayout root containing an included layout, two
 * PushyImageButtons and a TextView. bind looks each one up by id. The included layout's root is
 * wrapped in a FabCreateMessageBinding right after it is found, so callers reach its contents
 * through btnDrop. The binding is built only if all four lookups succeed; a missing id ends in a
 * NullPointerException that names it.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View, built from the root of the included layout.
   */
  @NonNull
  public final FabCreateMessageBinding btnDrop;

  @NonNull
  public final PushyImageButton ibProfile;

  @NonNull
  public final PushyImageButton ibSupport;

  @NonNull
  public final TextView tvBadge;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FabCreateMessageBinding btnDrop, @NonNull PushyImageButton ibProfile,
      @NonNull PushyImageButton ibSupport, @NonNull TextView tvBadge) {
    this.rootView = rootView;
    this.btnDrop = btnDrop;
    this.ibProfile = ibProfile;
    this.ibSupport = ibSupport;
    this.tvBadge = tvBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnDrop;
      // Typed as View because the match is the root of an included layout. The nested bind call
      // below only runs after the null check.
      View btnDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnDrop == null) {
        break missingId;
      }
      // This runs before ibProfile is looked up, so it happens even if a later id turns out to be
      // missing.
      FabCreateMessageBinding binding_btnDrop = FabCreateMessageBinding.bind(btnDrop);

      id = R.id.ibProfile;
      PushyImageButton ibProfile = ViewBindings.findChildViewById(rootView, id);
      if (ibProfile == null) {
        break missingId;
      }

      id = R.id.ibSupport;
      PushyImageButton ibSupport = ViewBindings.findChildViewById(rootView, id);
      if (ibSupport == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      return new FragmentMainBinding((ConstraintLayout) rootView, binding_btnDrop, ibProfile,
          ibSupport, tvBadge);
    }
    // Builds the message from the id of the first failed lookup. For example, it names ibSupport
    // when ibProfile was found but ibSupport was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
