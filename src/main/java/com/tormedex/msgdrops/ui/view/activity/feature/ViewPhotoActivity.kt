/*
 * Shows one image full screen from a URI, in a view that can zoom, animated from a view on the
 * calling screen with a shared-element transition. The screen closes when no URI was passed and
 * when the close button is tapped.
 */
package com.tormedex.msgdrops.ui.view.activity.feature

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityViewPhotoBinding
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.davemorrissey.labs.subscaleview.ImageSource

class ViewPhotoActivity : BaseActivity<ActivityViewPhotoBinding>() {

    companion object {
        fun start(activity: Activity, sharedView: View, uri: Uri) {
            // The transition name from this resource must match the image view's name in this
            // screen's layout so the two views are paired.
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                sharedView,
                activity.getString(R.string.transition_name_view_photo)
            )

            activity.startActivity(
                Intent(activity, ViewPhotoActivity::class.java).apply {
                    data = uri
                },
                options.toBundle()
            )
        }
    }

    override fun inflateLayout(): ActivityViewPhotoBinding {
        return ActivityViewPhotoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.data?.let {
            // ImageSource.uri lets the subsampling view decode the image from the URI on its own,
            // instead of the image being loaded into a bitmap here.
            binding.iv.setImage(ImageSource.uri(it))
        } ?: run {
            // A missing URI leaves nothing to show, so the screen closes.
            finish()
        }

        binding.ibClose.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
