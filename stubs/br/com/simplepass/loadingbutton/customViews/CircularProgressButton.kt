// Stand-in for loading-button-android's CircularProgressButton (the library is not served by any
// registry here): a button that hides its text and draws a spinning arc while loading, or the
// progress arc once setProgress is called, and shows its text again on revertAnimation.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import br.com.simplepass.loadingbutton.presentation.State

open class CircularProgressButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatButton(context, attrs, if (defStyleAttr == 0) android.R.attr.buttonStyle else defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var state: State = State.IDLE
        private set

    /** 0..100, or -1 while the progress is unknown and the arc spins. */
    private var progress = -1f
    private var savedText: CharSequence? = null
    private var spinAngle = 0f
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val arcBounds = RectF()

    fun startAnimation() {
        if (state == State.PROGRESS) return
        savedText = text
        text = ""
        progress = -1f
        state = State.PROGRESS
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun stopProgressAnimation() {
        if (state == State.PROGRESS) state = State.STOPPED
        invalidate()
    }

    fun revertAnimation() {
        if (state == State.IDLE) return
        text = savedText
        savedText = null
        state = State.IDLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (state != State.PROGRESS) return
        val radius = (minOf(width, height) / 2f - arcPaint.strokeWidth) * 0.6f
        arcBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        arcPaint.color = currentTextColor
        if (progress < 0f) {
            canvas.drawArc(arcBounds, spinAngle, 90f, false, arcPaint)
            spinAngle = (spinAngle + 6f) % 360f
            postInvalidateOnAnimation()
        } else {
            canvas.drawArc(arcBounds, -90f, 360f * progress / 100f, false, arcPaint)
        }
    }
}
