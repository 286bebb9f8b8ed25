/*
 * Wraps the create-message layout, exposing only its ConstraintLayout root and no child views.
 * inflate follows the same detached-inflate, optional-attach path as the other bindings before
 * calling bind. bind has no child lookups, so it can fail only on a null or wrongly typed root.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tormedex.msgdrops.R;

import java.util.Objects;

public final class ActivityCreateMessageBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ActivityCreateMessageBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCreateMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCreateMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_create_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCreateMessageBinding bind(View rootView) {
        // With no lookups to dereference rootView, this explicit check turns a null root into a
        // NullPointerException with the message "rootView" instead of a silently built binding.
        Objects.requireNonNull(rootView, "rootView");
        // Unchecked cast; a root that is not a ConstraintLayout throws ClassCastException.
        return new ActivityCreateMessageBinding((ConstraintLayout) rootView);
    }
}
