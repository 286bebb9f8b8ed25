// Stand-in for video_trimmer_library's trimmer view (the library is not served by any registry
// here). A subclass supplies the views; this class plays the video, lets the range bar choose a part
// of at most the maximum duration, and initiateTrimming writes that part to the destination file on
// a background thread, reporting to the VideoTrimmingListener on the main thread.
package com.lb.video_trimmer_library

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.lb.video_trimmer_library.interfaces.VideoTrimmingListener
import com.lb.video_trimmer_library.utils.TrimVideoUtils
import com.lb.video_trimmer_library.view.RangeSeekBarView
import com.lb.video_trimmer_library.view.TimeLineView
import java.io.File

abstract class BaseVideoTrimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract val rangeSeekBarView: RangeSeekBarView
    abstract val timeLineView: TimeLineView
    abstract val videoView: VideoView

    /** The views that show the times; setVideoInformationVisibility shows or hides them. */
    abstract val videoInformationView: View

    private var listener: VideoTrimmingListener? = null
    private var maxDurationMs = Int.MAX_VALUE
    private var destinationFile: File? = null
    private var source: Uri? = null
    private var durationMs = 0
    private var startMs = 0
    private var endMs = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Pauses the playback at the end of the range and rewinds it to the range's start. */
    private val playbackWatcher = object : Runnable {
        override fun run() {
            if (!videoView.isPlaying) return
            if (videoView.currentPosition >= endMs) {
                videoView.pause()
                videoView.seekTo(startMs)
            } else {
                mainHandler.postDelayed(this, PLAYBACK_CHECK_MS)
            }
        }
    }

    fun setOnK4LVideoListener(listener: VideoTrimmingListener?) {
        this.listener = listener
    }

    fun setMaxDurationInMs(maxDurationInMs: Int) {
        maxDurationMs = maxDurationInMs
    }

    fun setDestinationFile(destination: File) {
        destinationFile = destination
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        videoInformationView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVideoURI(uri: Uri) {
        source = uri
        rangeSeekBarView.onRangeChangeListener = RangeSeekBarView.OnRangeChangeListener { bar, thumb, start, end ->
            onRangeMoved(bar, thumb, start, end)
        }
        videoView.setOnPreparedListener { player -> onVideoPrepared(player) }
        videoView.setOnErrorListener { _, what, extra ->
            listener?.onErrorWhileViewingVideo(what, extra)
            true
        }
        videoView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) togglePlayback()
            true
        }
        videoView.setVideoURI(uri)
        timeLineView.setVideo(uri)
    }

    /** Called with the chosen range whenever it changes; a subclass may show it. */
    protected open fun onRangeUpdated(startTimeMs: Int, endTimeMs: Int) = Unit

    /** Writes the chosen range of the video to the destination file. */
    fun initiateTrimming() {
        val uri = source ?: return
        val destination = destinationFile ?: return
        videoView.pause()
        listener?.onTrimStarted()
        val from = startMs.toLong()
        val to = endMs.toLong()
        Thread {
            val result = try {
                TrimVideoUtils.trim(context, uri, destination, from, to)
                Uri.fromFile(destination)
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
            mainHandler.post { listener?.onFinishedTrimming(result) }
        }.start()
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        durationMs = player.duration
        startMs = 0
        endMs = minOf(durationMs, maxDurationMs)
        rangeSeekBarView.setRange(0f, fractionOf(endMs))
        onRangeUpdated(startMs, endMs)
        listener?.onVideoPrepared()
    }

    private fun onRangeMoved(bar: RangeSeekBarView, thumb: Int, start: Float, end: Float) {
        var newStart = (start * durationMs).toInt()
        var newEnd = (end * durationMs).toInt()
        if (newEnd - newStart > maxDurationMs) {
            if (thumb == RangeSeekBarView.THUMB_START) newEnd = newStart + maxDurationMs
            else newStart = newEnd - maxDurationMs
            bar.setRange(fractionOf(newStart), fractionOf(newEnd))
        }
        if (newStart != startMs) videoView.seekTo(newStart)
        startMs = newStart
        endMs = newEnd
        onRangeUpdated(startMs, endMs)
    }

    private fun togglePlayback() {
        if (videoView.isPlaying) {
            videoView.pause()
            return
        }
        if (videoView.currentPosition !in startMs until endMs) videoView.seekTo(startMs)
        videoView.start()
        mainHandler.postDelayed(playbackWatcher, PLAYBACK_CHECK_MS)
    }

    private fun fractionOf(timeMs: Int) = if (durationMs > 0) timeMs.toFloat() / durationMs else 0f

    override fun onDetachedFromWindow() {
        mainHandler.removeCallbacks(playbackWatcher)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PLAYBACK_CHECK_MS = 100L
    }
}
