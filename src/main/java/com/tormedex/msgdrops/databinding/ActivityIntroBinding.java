/*
 * Inflates the intro layout and exposes its ConstraintLayout root, next and skip buttons, a
 * ViewPager2 and a WormDotsIndicator. inflate always calls bind, which checks btnNext, btnSkip, vp
 * and wdi in that order and stops at the first id it cannot find, reporting it by resource name in
 * a NullPointerException.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PushyButton btnNext;

  @NonNull
  public final PushyButton btnSkip;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final WormDotsIndicator wdi;

  /**
   * Stores views already checked by bind; nothing here validates them again.
   */
  private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull PushyButton btnNext, @NonNull PushyButton btnSkip, @NonNull ViewPager2 vp, @NonNull WormDotsIndicator wdi) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.vp = vp;
    this.wdi = wdi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, its layout params apply to the root even though attachment is deferred
    // to the branch below.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Holds the id of each lookup in turn; with four checks, a missing wdi means the first three
    // succeeded and the message names wdi.
    int id;
    missingId: {
      id = R.id.btnNext;
      PushyButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      PushyButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.wdi;
      WormDotsIndicator wdi = ViewBindings.findChildViewById(rootView, id);
      if (wdi == null) {
        break missingId;
      }

      return new ActivityIntroBinding((ConstraintLayout) rootView, btnNext, btnSkip, vp, wdi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
