/*
 * Gives camera screens a shared base: onCreate ties the subclass-supplied CameraView to this
 * activity's lifecycle and registers one CameraListener that forwards picture, video and error
 * events to overridable hooks. Subclasses override only the hooks they need. Errors are also
 * logged after the subclass hook runs, and a camera close is only logged.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.camera

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult

abstract class BaseCameraActivity<T : ViewBinding> : BaseActivity<T>() {

    companion object {
        /**
         * Intent extra key that VideoCameraActivity reads from its start intent and writes back
         * into the result intent it returns.
         */
        const val EXTRA_MIN_DURATION = "minDuration"
    }

    /**
     * Supplied by subclasses and first read in onCreate after super.onCreate returns, so the
     * getter must work by then.
     */
    abstract val cameraView: CameraView

    open fun onPictureTaken(result: PictureResult) {}
    open fun onVideoTaken(result: VideoResult) {}
    open fun onCameraError(exception: CameraException) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraView.setLifecycleOwner(this)
        cameraView.addCameraListener(object : CameraListener() {
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                this@BaseCameraActivity.onPictureTaken(result)
            }

            override fun onVideoTaken(result: VideoResult) {
                super.onVideoTaken(result)
                this@BaseCameraActivity.onVideoTaken(result)
            }

            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                this@BaseCameraActivity.onCameraError(exception)
                SLog.e(exception.toString())
                exception.log()
            }

            override fun onCameraClosed() {
                super.onCameraClosed()
                SLog.d("onCameraClosed")
            }
        })
    }
}
