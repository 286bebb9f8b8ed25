/*
 * Wraps the generic Glide loaders, passing the app's default profile drawable with each profile or
 * gallery URL. It adds a fixed-width loader that resizes the view's height to the image's aspect
 * ratio and hands bitmap results to a callback.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.view.loadCircleImage
import com.tormedex.msgdrops.framework.generic.extensions.view.loadImageCenterCrop
import com.tormedex.msgdrops.framework.generic.extensions.view.loadImageFit
import com.tormedex.msgdrops.framework.generic.extensions.view.loadRoundedCornerImage
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.shaji.kotlina.extension.generic.setHeightParam

fun ImageView.loadProfilePhoto(url: String?, listener: RequestListener<Drawable>? = null
) {
    val defaultProfile = R.drawable.img_default_profile_photo
    this.loadCircleImage(url, defaultProfile, listener
    )
}

fun ImageView.loadProfilePhotoBig(url: String?, crossFade: Boolean = true, listener: RequestListener<Drawable>? = null) {
    val defaultProfile = R.drawable.img_default_profile_photo
    this.loadImageCenterCrop(url, crossFade, defaultProfile, listener)
}

fun ImageView.loadGalleryImage(url: String?) {
    // Gallery images reuse the profile drawable as their default.
    val defaultProfile = R.drawable.img_default_profile_photo
    this.loadRoundedCornerImage(url, defaultProfile)
}

fun ImageView.loadImageFixedWidth(url: String, callback: (BitmapDrawable) -> Unit) {
    this.loadImageFit(url, listener = object : RequestListener<Drawable> {
        // Failures are only logged; the callback is not invoked.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            SLog.d("onLoadFailed")
            // Returning false lets Glide carry on with its normal failure handling on the target.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // Example: a view 300 px wide showing a 600x400 image gets a height of 400 * (300 /
            // 600f) = 200. The width is divided by a Float, so the ratio keeps its fraction. A
            // view that is not yet laid out has width 0 and ends up with height 0.
            if (resource != null) {
                // keep the view width and scale the height to the image aspect ratio
                this@loadImageFixedWidth.setHeightParam((resource.intrinsicHeight * (this@loadImageFixedWidth.width / resource.intrinsicWidth.toFloat())).toInt())
            }
            // Drawables of other types still resize the view but never reach the callback.
            if (resource is BitmapDrawable) {
                callback(resource)
            }
            // Returning false lets Glide still place the drawable into the view.
            return false
        }

    }
    )
}
