/*
 * Trims the video given as the intent's data URI to a maximum length taken from an extra. On
 * success it returns the trimmed file as RESULT_OK with MIME type video/mp4. Callers start it
 * through one of two overloads, for an activity or for a fragment, and both deliver the result
 * Intent to a callback. Trim start shows a progress view. Trim end hides that view and either sets
 * the result or shows a toast, then closes the screen in both cases. A preview error hides the
 * progress view and shows a toast but leaves the screen open.
 */
package com.tormedex.msgdrops.ui.view.activity.feature

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.databinding.ActivityVideoTrimmerBinding
import com.tormedex.msgdrops.framework.project.utils.constants.videoTrimTempFile
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.activity.base.BaseResultActivity
import com.tormedex.msgdrops.ui.view.activity.base.startForResultIntent
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.tormedex.msgdrops.ui.view.fragment.base.startForResult
import com.lb.video_trimmer_library.interfaces.VideoTrimmingListener
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible
import java.io.File

class VideoTrimmerActivity() : BaseActivity<ActivityVideoTrimmerBinding>() {

    companion object {
        private const val EXTRA_MAX_DURATION = "max_duration"

        /**
         * The activity is cast to BaseResultActivity, so the caller must be one for this overload
         * to work.
         */
        fun start(
            activity: BaseActivity<ViewBinding>,
            uri: Uri,
            maxDuration: Int,
            requestCode: Int,
            callback: (Intent) -> Unit
        ) {
            val intent = Intent(activity, VideoTrimmerActivity::class.java)
            intent.data = uri
            intent.putExtra(EXTRA_MAX_DURATION, maxDuration)

            (activity as BaseResultActivity).startForResultIntent(
                intent,
                requestCode = requestCode,
                callback = callback
            )
        }

        fun <R : ViewBinding> start(
            fragment: BaseFragment<R>,
            uri: Uri,
            maxDuration: Int,
            requestCode: Int,
            callback: (Intent) -> Unit
        ) {
            val intent = Intent(fragment.requireActivity(), VideoTrimmerActivity::class.java)
            intent.data = uri
            intent.putExtra(EXTRA_MAX_DURATION, maxDuration)

            // The fragment's own result helper routes the result back to callback.
            fragment.startForResult(intent, requestCode, callback)
        }
    }

    override fun inflateLayout(): ActivityVideoTrimmerBinding {
        return ActivityVideoTrimmerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a data URI there is nothing to trim, so the screen closes.
        intent.data?.let {
            initVideoTrimmer(it)
        } ?: run {
            finish()
        }
    }

    private fun initVideoTrimmer(uri: Uri) {
        binding.vtv.apply {
            // Falls back to 15000 ms when the caller did not pass a maximum.
            setMaxDurationInMs(intent.getIntExtra(EXTRA_MAX_DURATION, 15000))
            setOnK4LVideoListener(object : VideoTrimmingListener {

                override fun onVideoPrepared() {
                }

                override fun onTrimStarted() {
                    binding.trimmingProgressView.visible()
                }

                // The screen finishes on both outcomes; on a null uri no result is set, so the
                // caller gets Android's default cancelled result.
                override fun onFinishedTrimming(uri: Uri?) {
                    binding.trimmingProgressView.gone()
                    if (uri == null) {
                        val toast = Toast.makeText(this@VideoTrimmerActivity, "failed trimming", Toast.LENGTH_SHORT)
                        toast.show()
                        toast.show()
                    } else {
                        val data = Intent().apply {
                            setDataAndType(Uri.fromFile(File(uri.path!!)), "video/mp4")
                        }

                        setResult(RESULT_OK, data)
                    }

                    finish()
                }

                // Unlike a finished trim, a preview error leaves the screen open.
                override fun onErrorWhileViewingVideo(what: Int, extra: Int) {
                    binding.trimmingProgressView.gone()
                    val toast = Toast.makeText(this@VideoTrimmerActivity, "error while previewing video", Toast.LENGTH_SHORT)
                    toast.show()
                    toast.show()
                }
            })

            // Makes sure the app's external files directory exists before the destination is set;
            // mkdirs does nothing if it is already there.
            getExternalFilesDir(null)!!.apply {
                mkdirs()
            }

            // The trimmed output is written to this shared temp file, so each trim reuses the same
            // destination.
            setDestinationFile(
                videoTrimTempFile
            )
            setVideoURI(uri)
            setVideoInformationVisibility(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
