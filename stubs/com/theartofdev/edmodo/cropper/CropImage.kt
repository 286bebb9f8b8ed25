// Stand-in for Android-Image-Cropper's CropImage (the library is not served by any registry here):
// starts CropImageActivity for an image and reads back the cropped image's uri or the error.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204

    internal const val EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO"
    internal const val EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X"
    internal const val EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y"
    internal const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"

    @JvmStatic
    fun activity(uri: Uri?) = ActivityBuilder(uri)

    /** The outcome carried by the crop screen's result data; both are null when there is none. */
    @JvmStatic
    fun getActivityResult(data: Intent?) = ActivityResult(
        data?.data,
        data?.getSerializableExtra(EXTRA_ERROR) as? Exception
    )

    class ActivityResult(val uri: Uri?, val error: Exception?)

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var fixAspectRatio = false
        private var aspectRatioX = 1
        private var aspectRatioY = 1

        fun setFixAspectRatio(fixAspectRatio: Boolean) = apply { this.fixAspectRatio = fixAspectRatio }

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
            require(aspectRatioX > 0 && aspectRatioY > 0) { "Cannot set aspect ratio value to a number less than or equal to 0." }
            this.aspectRatioX = aspectRatioX
            this.aspectRatioY = aspectRatioY
            fixAspectRatio = true
        }

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java)
            .setData(source)
            .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
            .putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX)
            .putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY)

        fun start(activity: Activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
