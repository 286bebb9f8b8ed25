/*
 * Holds typed references to the verify-account layout's send button and error text. inflate builds
 * the tree and passes its root to bind, which looks up both children and throws if either is
 * absent.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class FragmentAccessVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PushyButton btnSend;

  @NonNull
  public final TextView tvError;

  private FragmentAccessVerifyAccountBinding(@NonNull LinearLayout rootView,
      @NonNull PushyButton btnSend, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next line, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_access_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessVerifyAccountBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports that view. If btnSend is absent,
    // tvError is never looked up.
    missingId: {
      id = R.id.btnSend;
      PushyButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Both views were found. The cast fails if the root is not a LinearLayout.
      return new FragmentAccessVerifyAccountBinding((LinearLayout) rootView, btnSend, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
