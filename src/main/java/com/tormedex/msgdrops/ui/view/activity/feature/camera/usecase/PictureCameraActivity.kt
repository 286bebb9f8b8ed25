/*
 * Captures a photo, or takes an image from the system image library, and returns it cropped to a
 * fixed aspect ratio. A tap on the camera view takes a picture, and the base listener hands it to
 * onPictureTaken. onPictureTaken saves it to pictureTempFile and opens the crop screen. A library
 * image enters the same crop step through onActivityResult. When cropping succeeds, the cropped
 * image's Uri becomes this activity's result data and the activity finishes.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.tormedex.msgdrops.databinding.ActivityCameraPictureBinding
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.extensions.parseNullableData
import com.tormedex.msgdrops.framework.project.utils.constants.pictureTempFile
import com.tormedex.msgdrops.ui.view.activity.feature.camera.BaseCameraActivity
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.theartofdev.edmodo.cropper.CropImage
import org.jetbrains.anko.startActivityForResult

class PictureCameraActivity : BaseCameraActivity<ActivityCameraPictureBinding>() {

    companion object {
        const val REQUEST_CODE_SYSTEM_IMAGE_LIBRARY = 3002
        const val REQUEST_CODE = 2001
        const val EXTRA_ASPECT_RATIO_X = "aspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "aspectRatioY"

        /**
         * The caller receives the result under REQUEST_CODE; for example, (16, 9) locks the crop
         * box at 16:9.
         */
        fun startForResult(activity: Activity, aspectRatioX: Int, aspectRatioY: Int) = activity.startActivityForResult<PictureCameraActivity>(
            REQUEST_CODE,
            EXTRA_ASPECT_RATIO_X to aspectRatioX,
            EXTRA_ASPECT_RATIO_Y to aspectRatioY
        )
    }

    /**
     * Both stay 1 when the start intent lacks the extras, which gives a square crop.
     */
    private var aspectRatioX = 1
    private var aspectRatioY = 1

    override val cameraView: CameraView get() = binding.cameraView

    override fun inflateLayout() = ActivityCameraPictureBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAspectRatio()
        cameraView.setOnClickListener { cameraView.takePicture() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(intent)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val resultUri = result.uri
                        val data = Intent()
                        data.data = resultUri
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                    // Any other result code, such as a cancel, does nothing. An error is only
                    // logged, and the activity stays open with no result set.
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> result.error.log()
                }
            }
            REQUEST_CODE_SYSTEM_IMAGE_LIBRARY -> {
                intent.parseNullableData(resultCode) { uri ->
                    startCropActivity(uri)
                }
            }
        }
    }

    private fun initAspectRatio() {
        aspectRatioX = intent.getIntExtra(EXTRA_ASPECT_RATIO_X, 1)
        aspectRatioY = intent.getIntExtra(EXTRA_ASPECT_RATIO_Y, 1)
    }

    override fun onPictureTaken(result: PictureResult) {
        // The crop screen opens from the toFile callback, once the picture has been written to
        // pictureTempFile.
        result.toFile(pictureTempFile) { file ->
            startCropActivity(Uri.fromFile(file))
        }
    }

    private fun startCropActivity(uri: Uri?) = CropImage
        .activity(uri)
        .setFixAspectRatio(true)
        .setAspectRatio(aspectRatioX, aspectRatioY)
        .start(this)
}
