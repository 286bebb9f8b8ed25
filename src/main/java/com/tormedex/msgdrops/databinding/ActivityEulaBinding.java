/*
 * Inflates the EULA layout and keeps typed handles to its ConstraintLayout root, the accept button
 * and the ScrollView. inflate delegates to bind, which finds btnAccept and then sv, and either
 * returns a fully populated binding or throws a NullPointerException naming the missing id.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnAccept;

  @NonNull
  public final ScrollView sv;

  private ActivityEulaBinding(@NonNull ConstraintLayout rootView, @NonNull PushyButton btnAccept, @NonNull ScrollView sv) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.sv = sv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached view: no parent to supply layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    // When true, parent must be non-null or addView throws; bind still runs on the same root
    // either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAccept;
      PushyButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.sv;
      // The ScrollView type is inferred from the assignment, so a view with this id but of another
      // class fails with ClassCastException rather than returning null.
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      return new ActivityEulaBinding((ConstraintLayout) rootView, btnAccept, sv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
