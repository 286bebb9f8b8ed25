// Stand-in for video_trimmer_library's TimeLineView (the library is not served by any registry
// here): a strip of frames taken evenly across the video, one square frame per view height.
package com.lb.video_trimmer_library.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View

class TimeLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var videoUri: Uri? = null
    private var frames: List<Bitmap> = emptyList()
    private var loader: Thread? = null
    private val target = Rect()

    fun setVideo(uri: Uri) {
        videoUri = uri
        loadFrames()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) loadFrames()
    }

    private fun loadFrames() {
        val uri = videoUri ?: return
        val frameSize = height
        if (width <= 0 || frameSize <= 0) return
        val count = (width + frameSize - 1) / frameSize
        loader?.interrupt()
        loader = Thread {
            val retriever = MediaMetadataRetriever()
            val loaded = ArrayList<Bitmap>()
            try {
                retriever.setDataSource(context, uri)
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1000
                for (i in 0 until count) {
                    if (Thread.currentThread().isInterrupted) return@Thread
                    val frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    loaded.add(Bitmap.createScaledBitmap(frame, frameSize, frameSize, true))
                }
            } catch (exception: RuntimeException) {
                // An unreadable video leaves the strip empty.
            } finally {
                retriever.release()
            }
            post {
                frames = loaded
                invalidate()
            }
        }.apply { start() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        frames.forEachIndexed { index, frame ->
            target.set(index * height, 0, (index + 1) * height, height)
            canvas.drawBitmap(frame, null, target, null)
        }
    }
}
