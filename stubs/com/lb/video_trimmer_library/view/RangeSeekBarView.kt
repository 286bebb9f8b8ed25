// Stand-in for video_trimmer_library's RangeSeekBarView (the library is not served by any registry
// here): a bar with two thumbs that choose a range, as fractions 0..1 of the video's length.
package com.lb.video_trimmer_library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    fun interface OnRangeChangeListener {
        /** thumb is THUMB_START or THUMB_END, the one the user moved. */
        fun onRangeChanged(view: RangeSeekBarView, thumb: Int, start: Float, end: Float)
    }

    var start = 0f
        private set
    var end = 1f
        private set
    var onRangeChangeListener: OnRangeChangeListener? = null

    private var draggedThumb = NO_THUMB
    private val thumbWidth = 12 * resources.displayMetrics.density
    private val shadePaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val thumbPaint = Paint().apply { color = Color.WHITE }

    fun setRange(start: Float, end: Float) {
        this.start = start.coerceIn(0f, 1f)
        this.end = end.coerceIn(this.start, 1f)
        invalidate()
    }

    private val usableWidth get() = (width - 2 * thumbWidth).coerceAtLeast(1f)

    private fun xOf(fraction: Float) = thumbWidth + fraction * usableWidth

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, xOf(start), h, shadePaint)
        canvas.drawRect(xOf(end), 0f, width.toFloat(), h, shadePaint)
        canvas.drawRect(xOf(start) - thumbWidth, 0f, xOf(start), h, thumbPaint)
        canvas.drawRect(xOf(end), 0f, xOf(end) + thumbWidth, h, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val fraction = ((event.x - thumbWidth) / usableWidth).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                draggedThumb = if (abs(fraction - start) <= abs(fraction - end) && fraction <= end) THUMB_START else THUMB_END
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (draggedThumb != NO_THUMB) {
                if (draggedThumb == THUMB_START) start = fraction.coerceAtMost(end) else end = fraction.coerceAtLeast(start)
                invalidate()
                onRangeChangeListener?.onRangeChanged(this, draggedThumb, start, end)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> draggedThumb = NO_THUMB
        }
        return true
    }

    companion object {
        const val THUMB_START = 0
        const val THUMB_END = 1
        private const val NO_THUMB = -1
    }
}
