/*
 * Records a video with the camera, or accepts one from the system video library, and hands it back
 * to the caller as this activity's result. Each tap toggles recording through the recording flag.
 * When the camera delivers the finished file, onVideoTaken wraps its Uri in a result intent. Both
 * paths end in setResultPerform, which adds the minimum duration received at start, sets RESULT_OK
 * and finishes. Camera errors show a toast on top of the base class's logging.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.OrientationEventListener
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityCameraVideoBinding
import com.tormedex.msgdrops.framework.generic.extensions.logError
import com.tormedex.msgdrops.framework.generic.extensions.parseData
import com.tormedex.msgdrops.framework.project.utils.constants.videoTempFile
import com.tormedex.msgdrops.ui.view.activity.feature.camera.BaseCameraActivity
import com.tormedex.msgdrops.ui.view.viewhandler.IntermittentViewHandler
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.VideoResult
import org.jetbrains.anko.longToast
import org.jetbrains.anko.startActivityForResult

class VideoCameraActivity : BaseCameraActivity<ActivityCameraVideoBinding>() {

    companion object {
        const val REQUEST_CODE_SYSTEM_VIDEO_LIBRARY = 3003
        const val REQUEST_CODE = 2002

        fun startForResult(activity: Activity, orientation: Int, minDuration: Int) = activity.startActivityForResult<VideoCameraActivity>(
            REQUEST_CODE,
            EXTRA_MIN_DURATION to minDuration
        )
    }

    private lateinit var intermittentView: IntermittentViewHandler

    private lateinit var listener: OrientationEventListener

    private var minDurationSeconds = 0
    private var recording = false

    override val cameraView: CameraView get() = binding.cameraView

    override fun inflateLayout() = ActivityCameraVideoBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to -1 when the caller passed no minimum duration; the value is copied
        // unchanged into each returned result.
        minDurationSeconds = intent.getIntExtra(EXTRA_MIN_DURATION, -1)
        // Enabled in onResume and disabled in onPause, so orientation sensing runs only while the
        // activity is in the foreground.
        listener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {}
        }
        // A tap starts recording into the temp video file and the next tap stops it.
        cameraView.setOnClickListener {
            if (recording) cameraView.stopVideo() else cameraView.takeVideo(videoTempFile)
            recording = !recording
        }
    }

    override fun onResume() {
        super.onResume()
        listener.enable()
    }

    override fun onPause() {
        super.onPause()
        listener.disable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == REQUEST_CODE_SYSTEM_VIDEO_LIBRARY) {
            intent.parseData(resultCode) {
                // The library's own result intent is returned, not this activity's start intent,
                // so its data Uri passes straight to the caller.
                setResultPerform(intent)
            }
        }
    }

    override fun onVideoTaken(result: VideoResult) {
        val uri = Uri.fromFile(result.file)
        val data = Intent()
        data.data = uri
        data.putExtra(EXTRA_MIN_DURATION, minDurationSeconds)
        setResultPerform(data)
    }

    override fun onCameraError(exception: CameraException) {
        super.onCameraError(exception)

        longToast(R.string.fail_recording)
    }

    /**
     * A null intent leaves no result set and the activity open; the problem is only logged.
     */
    private fun setResultPerform(intent: Intent?) {
        intent?.let {
            it.putExtra(EXTRA_MIN_DURATION, minDurationSeconds)
            setResult(Activity.RESULT_OK, it)
            finish()
        } ?: run { "intent == null".logError() }
    }
}
