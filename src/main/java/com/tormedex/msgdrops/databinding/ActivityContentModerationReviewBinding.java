/*
 * Holds typed references to the views of the content-review layout, including two nested bindings:
 * clpb for an included loading layout and lObject for an included message item. inflate inflates
 * the layout detached, optionally adds it to the parent, and hands the root to bind. bind looks up
 * the twelve children in a fixed order and builds the nested bindings from their found roots. It
 * then returns a binding with every field set, or throws a NullPointerException naming the first
 * ID it could not find.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyProgressButton;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.chip.ChipGroup;

public final class ActivityContentModerationReviewBinding implements ViewBinding {
    public final PushyProgressButton btnSubmit;
    public final ChipGroup chipGroup;
    /**
     * A binding, not a view; the included layout's own root is reached through clpb.getRoot().
     */
    public final LayoutContentLoadingBinding clpb;
    public final EditText etComment;
    public final PushyImageButton ibBack;
    public final AppCompatImageView ivMediaPhoto;
    /**
     * A binding for the included message item; its views are reached through this object rather
     * than through fields here.
     */
    public final ItemMessageBinding lObject;
    public final NestedScrollView nsv;
    public final PlayerView pvMediaVideo;
    public final RecyclerView rvAi;
    public final RecyclerView rvMod;
    private final ConstraintLayout rootView;
    public final TextView tvText;

    private ActivityContentModerationReviewBinding(ConstraintLayout rootView, PushyProgressButton btnSubmit, ChipGroup chipGroup, LayoutContentLoadingBinding clpb, EditText etComment, PushyImageButton ibBack, AppCompatImageView ivMediaPhoto, ItemMessageBinding lObject, NestedScrollView nsv, PlayerView pvMediaVideo, RecyclerView rvAi, RecyclerView rvMod, TextView tvText) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.chipGroup = chipGroup;
        this.clpb = clpb;
        this.etComment = etComment;
        this.ibBack = ibBack;
        this.ivMediaPhoto = ivMediaPhoto;
        this.lObject = lObject;
        this.nsv = nsv;
        this.pvMediaVideo = pvMediaVideo;
        this.rvAi = rvAi;
        this.rvMod = rvMod;
        this.tvText = tvText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityContentModerationReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true and a null parent, addView throws NullPointerException.
     */
    public static ActivityContentModerationReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_content_moderation_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * i tracks the ID currently being looked up, so that the error after the nesting names the
     * view that was not found.
     */
    public static ActivityContentModerationReviewBinding bind(View rootView) {
        int i = R.id.btnSubmit;
        PushyProgressButton btnSubmit = (PushyProgressButton) ViewBindings.findChildViewById(rootView, R.id.btnSubmit);
        if (btnSubmit != null) {
            i = R.id.chipGroup;
            ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chipGroup);
            if (chipGroup != null) {
                i = R.id.clpb;
                // Found as a plain View with no cast, because its expected type is checked by the
                // nested binding's own bind.
                View clpb = ViewBindings.findChildViewById(rootView, R.id.clpb);
                if (clpb != null) {
                    // Runs as soon as the include is found, before later lookups. Anything
                    // LayoutContentLoadingBinding.bind throws leaves this method directly and is
                    // not reported through i.
                    LayoutContentLoadingBinding clpb2 = LayoutContentLoadingBinding.bind(clpb);
                    i = R.id.etComment;
                    EditText etComment = (EditText) ViewBindings.findChildViewById(rootView, R.id.etComment);
                    if (etComment != null) {
                        i = R.id.ibBack;
                        PushyImageButton ibBack = (PushyImageButton) ViewBindings.findChildViewById(rootView, R.id.ibBack);
                        if (ibBack != null) {
                            i = R.id.ivMediaPhoto;
                            AppCompatImageView ivMediaPhoto = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivMediaPhoto);
                            if (ivMediaPhoto != null) {
                                i = R.id.lObject;
                                // Also found as a plain View; its type and contents are left to
                                // ItemMessageBinding.bind.
                                View lObject = ViewBindings.findChildViewById(rootView, R.id.lObject);
                                if (lObject != null) {
                                    // Exceptions from the nested bind pass straight out of this
                                    // method; only a null result here reaches the missing-ID path
                                    // below.
                                    ItemMessageBinding lObject2 = ItemMessageBinding.bind(lObject);
                                    i = R.id.nsv;
                                    NestedScrollView nsv = (NestedScrollView) ViewBindings.findChildViewById(rootView, R.id.nsv);
                                    if (nsv != null) {
                                        i = R.id.pvMediaVideo;
                                        PlayerView pvMediaVideo = (PlayerView) ViewBindings.findChildViewById(rootView, R.id.pvMediaVideo);
                                        if (pvMediaVideo != null) {
                                            i = R.id.rvAi;
                                            RecyclerView rvAi = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvAi);
                                            if (rvAi != null) {
                                                i = R.id.rvMod;
                                                RecyclerView rvMod = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvMod);
                                                if (rvMod != null) {
                                                    i = R.id.tvText;
                                                    TextView tvText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvText);
                                                    if (tvText != null) {
                                                        // Reached only when all twelve lookups succeeded;
                                                        // the cast throws ClassCastException if the root is
                                                        // not a ConstraintLayout.
                                                        return new ActivityContentModerationReviewBinding((ConstraintLayout) rootView, btnSubmit, chipGroup, clpb2, etComment, ibBack, ivMediaPhoto, lObject2, nsv, pvMediaVideo, rvAi, rvMod, tvText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup. For example, if etComment is missing, i was last
        // set to R.id.etComment and the message carries that resource name; the nested bindings
        // built so far are dropped.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
