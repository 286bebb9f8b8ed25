package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class LayoutNoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btn;

  @NonNull
  public final ConstraintLayout clNoInternet;

  private LayoutNoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull PushyButton btn, @NonNull ConstraintLayout clNoInternet) {
    this.rootView = rootView;
    this.btn = btn;
    this.clNoInternet = clNoInternet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoInternetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      PushyButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      ConstraintLayout clNoInternet = (ConstraintLayout) rootView;

      return new LayoutNoInternetBinding((ConstraintLayout) rootView, btn, clNoInternet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
