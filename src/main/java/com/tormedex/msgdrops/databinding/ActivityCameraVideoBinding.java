/*
 * Binds the video-camera layout, which must contain a CameraView with ID cameraView under a
 * ConstraintLayout root. inflate inflates it without attaching, optionally adds it to the parent,
 * and passes the root to bind. bind returns a binding only when the camera view is found, and
 * otherwise throws an error naming its ID.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.otaliastudios.cameraview.CameraView;

public final class ActivityCameraVideoBinding implements ViewBinding {
    public final CameraView cameraView;
    private final ConstraintLayout rootView;

    private ActivityCameraVideoBinding(ConstraintLayout rootView, CameraView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCameraVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCameraVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root itself, which bind needs.
        View root = inflater.inflate(R.layout.activity_camera_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCameraVideoBinding bind(View rootView) {
        CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, R.id.cameraView);
        if (cameraView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.cameraView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Fails with ClassCastException if the root view is not a ConstraintLayout.
        return new ActivityCameraVideoBinding((ConstraintLayout) rootView, cameraView);
    }
}
