/*
 * Draws a band of slanted stripes across the view's full width and colours them in turn from a
 * colour list. The constructor reads the tilt angle in degrees, the stripe width (5dp by default)
 * and an optional integer-array colour resource, falling back to the primary colour alternating
 * with white. onDraw turns the angle and view height into a horizontal shift and fills one
 * parallelogram per stripe.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.tormedex.msgdrops.R
import org.jetbrains.anko.dip
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sqrt

class EnvelopBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var angle = 0f
    private val path = Path()
    private var stepWidth: Int = 0
    private var colorSet: IntArray = intArrayOf()

    init {
        paint.style = Paint.Style.FILL

        context.obtainStyledAttributes(attrs, R.styleable.EnvelopBorderView, 0, 0).apply {
            angle = getFloat(R.styleable.EnvelopBorderView_angle, 0f)
            stepWidth =
                getDimensionPixelSize(R.styleable.EnvelopBorderView_step_width, dip(5))

            val colorSetId = getResourceId(R.styleable.EnvelopBorderView_color_set, 0)
            colorSet = if (colorSetId == 0) {
                intArrayOf(context.getColor(R.color.colorPrimary), Color.WHITE)
            }else {
                this@EnvelopBorderView.resources.getIntArray(colorSetId)
            }

            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = width.toFloat()
        val h = height.toFloat()
        // Horizontal shift between the top and bottom edge of a stripe tilted by the angle
        val h1 = h / cos(Math.toRadians(angle.toDouble()))
        // h1² − h² equals (h·tan angle)², so offset is h·|tan angle|; for h = 20 and angle 60, h1
        // = 40 and offset ≈ 34.64.
        val offset = sqrt(h1.pow(2.0) - h.toDouble().pow(2.0)).toFloat()
        // The sign picks the lean: negative angles shift the bottom edge right, other angles shift
        // the top edge right.
        val flag = angle < 0
        var x = 0F
        var i = 0
        while (x < w) {
            // The modulo cycles through the list, so with two colours the stripes alternate.
            paint.color = colorSet[i++ % colorSet.size]
            // One Path is reused for every stripe, so it is cleared before each one.
            path.reset()
            if (flag) {
                path.moveTo(x, 0F)
                path.lineTo(x + stepWidth, 0F)
                path.lineTo(x + offset + stepWidth, h)
                path.lineTo(x + offset, h)
            } else {
                path.moveTo(x + offset, 0F)
                path.lineTo(x + offset + stepWidth, 0F)
                path.lineTo(x + stepWidth, h)
                path.lineTo(x, h)
            }
            canvas.drawPath(path, paint)

            x += stepWidth
        }
    }
}
