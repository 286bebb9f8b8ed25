/*
 * Binds the picture-camera layout, whose ConstraintLayout root must hold a CameraView with ID
 * cameraView. inflate inflates the layout detached, adds it to the parent only when asked, then
 * calls bind. bind either returns a binding whose cameraView is non-null or throws
 * NullPointerException naming the missing ID.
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

public final class ActivityCameraPictureBinding implements ViewBinding {
    public final CameraView cameraView;
    private final ConstraintLayout rootView;

    private ActivityCameraPictureBinding(ConstraintLayout rootView, CameraView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCameraPictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView.
     */
    public static ActivityCameraPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_camera_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCameraPictureBinding bind(View rootView) {
        CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, R.id.cameraView);
        if (cameraView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.cameraView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The unchecked cast throws ClassCastException if the layout's root is not a
        // ConstraintLayout.
        return new ActivityCameraPictureBinding((ConstraintLayout) rootView, cameraView);
    }
}
