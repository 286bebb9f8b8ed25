/*
 * Draws a box in three filled parts: the lower half of the view as the body, a lid above it and a
 * bridge between lid and body. The float expansion is read once from XML attributes, defaults to 0
 * and is not changed afterwards here. It sets the lid's size and position. Through
 * ColorUtil.mapColor it also sets where the lid and bridge colours fall between exposedColor and
 * obscureColor. One Path and one Paint are reused for every shape in each onDraw.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.generic.util.ColorUtil

class MemoryBoxView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var exposedColor = 0
    private var obscureColor = 0
    private var expansion = 0F

    init {
        paint.style = Paint.Style.FILL

        // Default style arguments are 0, so only attributes set on the view or its XML style
        // apply; recycle returns the TypedArray once every value is read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MemoryBoxView, 0, 0)
        exposedColor = typedArray.getColor(R.styleable.MemoryBoxView_exposedColor, context.getColor(
            R.color.colorPrimary))
        obscureColor = typedArray.getColor(R.styleable.MemoryBoxView_obscureColor, context.getColor(
            R.color.t70))
        expansion = typedArray.getFloat(R.styleable.MemoryBoxView_expansion, 0F)

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val halfHeight = viewHeight / 2
        // Worked numbers for a 120 by 100 view: halfHeight 50, sliceOffsetX 10, sliceOffsetY 20.
        val sliceOffsetX = viewWidth / 12
        val sliceOffsetY = viewHeight / 5

        // Suppose the slice values take the first targets given to map: 0, 0, 20 and 0. Then the
        // lid is the rectangle from y 30 to 50 across the full width and the bridge has no height.
        // With the second targets, 10, 50, 0 and 10, the lid flattens to the line y 0 and the
        // bridge fills x 10 to 110 between y 0 and 50.
        val sliceWidth = map(expansion, 0F, 1F, 0F, sliceOffsetX)
        val sliceHeight = map(expansion, 0F, 1F, 0F, halfHeight)
        val sliceBottomOffsetY =  map(expansion, 0F, 1F, sliceOffsetY, 0F)
        val sliceBottomOffsetX = map(expansion, 0F, 1F, 0F, sliceOffsetY / 2)

        // calculating the paths
        // bottom path
        run {
            path.reset()
            path.moveTo(0F, halfHeight)
            path.lineTo(width.toFloat(), halfHeight)
            path.lineTo(width.toFloat(), height.toFloat())
            path.lineTo(0F, height.toFloat())
        }

        // preparing bottom box
        paint.color = exposedColor
        canvas.drawPath(path, paint)

        // top path
        run {
            val startY = halfHeight - sliceHeight
            path.reset()
            path.moveTo(sliceWidth, startY)
            path.lineTo(width - sliceWidth, startY)
            path.lineTo(width - sliceWidth - sliceBottomOffsetX, startY - sliceBottomOffsetY)
            path.lineTo(sliceBottomOffsetX + sliceWidth, startY - sliceBottomOffsetY)
        }

       // preparing top cap
        paint.color = getColorBetween(expansion)
        canvas.drawPath(path, paint)

        // middle bridge path
        run {
            val startY = halfHeight - sliceHeight
            val endY = halfHeight
            path.reset()
            path.moveTo(sliceWidth, startY)
            path.lineTo(sliceOffsetX, endY)
            path.lineTo(width - sliceOffsetX, endY)
            path.lineTo(width - sliceWidth, startY)
        }

        // preparing middle bridge
        paint.color = getColorBetween(1f - expansion)
        canvas.drawPath(path, paint)
    }

    private fun getColorBetween(percent: Float): Int {
        return ColorUtil.mapColor(percent, exposedColor, obscureColor)
    }

}
