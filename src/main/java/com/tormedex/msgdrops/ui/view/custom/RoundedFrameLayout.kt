/*
 * Draws a vertical LinearLayout clipped to a rounded outline, fills it with a background color and
 * optionally strokes a border along the same outline. Radii, colors, border width and the
 * child-bounds mode come from styled attributes. The setters change these fields and invalidate.
 * Each dispatchDraw then rebuilds the outline from the current fields, clips to it, fills, draws
 * the children, strokes the path and restores the canvas.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout

import com.tormedex.msgdrops.R

import org.jetbrains.anko.dip

class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Rebuilt on every draw and used both as the clip and as the border stroke, so the fill and
     * the border always share one shape.
     */
    private val path = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var bgColor = Color.WHITE
    private var borderColor = 0
    private var borderWidth = 0f
    private var shadowDirection = -1

    private var cornerPathEffect: CornerPathEffect? = CornerPathEffect(context.dip(2 * 8).toFloat())

    private var topLeftCornerRadius = 0f
    private var topRightCornerRadius = 0f
    private var bottomLeftCornerRadius = 0f
    private var bottomRightCornerRadius = 0f

    private var drawChildBounds = false

    init {
        // Attributes are read by positional index into the styleable array, so these indices must
        // match the attribute order of R.styleable.RoundedFrameLayout; missing attributes take the
        // given defaults.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, 0, 0)

        topLeftCornerRadius = a.getDimensionPixelSize(7, 0).toFloat()
        topRightCornerRadius = a.getDimensionPixelSize(8, 0).toFloat()
        bottomLeftCornerRadius = a.getDimensionPixelSize(1, 0).toFloat()
        bottomRightCornerRadius = a.getDimensionPixelSize(2, 0).toFloat()
        drawChildBounds = a.getBoolean(3, false)
        bgColor = a.getColor(0, Color.WHITE)
        borderColor = a.getColor(5, 0)
        borderWidth = a.getDimensionPixelSize(6, 0).toFloat()
        shadowDirection = a.getInt(4, -1)

        a.recycle()

        // setup border path effect
        borderPaint.strokeWidth = borderWidth * 2
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        cornerPathEffect = CornerPathEffect(topLeftCornerRadius)
        orientation = VERTICAL
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Lets restoreToCount at the end undo the clip, so it does not affect drawing after this
        // view.
        val sc = canvas.save()
        path.reset()
        val width = getWidth().toFloat()
        val height = getHeight().toFloat()

        // Radii as x,y pairs in the order Path expects: top-left, top-right, bottom-right,
        // bottom-left.
        val allCorners = floatArrayOf(topLeftCornerRadius, topLeftCornerRadius, topRightCornerRadius, topRightCornerRadius,
                bottomRightCornerRadius, bottomRightCornerRadius, bottomLeftCornerRadius, bottomLeftCornerRadius)

        // The stroke is centred on the path and the clip is still active when it is drawn, so its
        // outer half is cut away; doubling leaves borderWidth visible, e.g. 2px gives a 4px stroke
        // showing 2px inside the edge.
        borderPaint.strokeWidth = borderWidth * 2
        borderPaint.color = borderColor

        // Clip the canvas to the cornered shape of each child of our layout. This will be the
        // union of all children's shapes.
        if (drawChildBounds) {
            if (childCount > 0) {
                var i = 0
                while (true) {
                    val child = getChildAt(i)
                    // Each child starts with all four corners rounded, and a corner is squared
                    // where a neighbour at least as wide continues the edge. Example: widths 200,
                    // 300, 300 give child 0 square bottom corners, child 1 a rounded top and a
                    // square bottom, and child 2 a square top and a rounded bottom.
                    var tlc = topLeftCornerRadius
                    var trc = topRightCornerRadius
                    var blc = bottomLeftCornerRadius
                    var brc = bottomRightCornerRadius

                    // If the next child is at least as wide, this child's bottom corners are squared.
                    if (i < childCount - 1 && getChildAt(i + 1).width >= child.width) {
                        blc = 0f
                        brc = 0f
                    }

                    // If the previous child is at least as wide, this child's top corners are squared.
                    if (i > 0 && getChildAt(i - 1).width >= child.width) {
                        tlc = 0f
                        trc = 0f
                    }

                    val cornersToUse = floatArrayOf(tlc, tlc, trc, trc, brc, brc, blc, blc)
                    path.addRoundRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(),
                            cornersToUse, Path.Direction.CW)
                    if (i + 1 >= childCount) break
                    i++
                }
            }

            // With no children the path stays empty, so this clip leaves nothing visible, not even
            // the background.
            canvas.clipPath(path)

        } else {
            rect.set(0f, 0f, width, height)
            path.addRoundRect(rect, allCorners, Path.Direction.CW)
            canvas.clipPath(path)
        }

        canvas.drawColor(bgColor)

        // Do the usual drawing.
        super.dispatchDraw(canvas)

        // draw the border
        if (borderWidth > 0 && borderColor != 0) {
            if (drawChildBounds) {
                // In child-bounds mode the path is several joined rectangles, and the corner
                // effect rounds the sharp turns of their stroke using the top-left radius.
                borderPaint.pathEffect = cornerPathEffect
            } else {
                borderPaint.pathEffect = null
            }

            canvas.drawPath(path, borderPaint)
        }
        canvas.restoreToCount(sc)
    }

    /**
     * Corner setters only store the value and invalidate, since the path is rebuilt from these
     * fields on every draw.
     */
    fun setCornerRadius(cornerRadius: Float) {
        topLeftCornerRadius = cornerRadius
        topRightCornerRadius = cornerRadius
        bottomLeftCornerRadius = cornerRadius
        bottomRightCornerRadius = cornerRadius
        invalidate()
    }

    fun setTopLeftCornerRadius(radius: Float) {
        topLeftCornerRadius = radius
        invalidate()
    }

    fun setTopRightCornerRadius(radius: Float) {
        topRightCornerRadius = radius
        invalidate()
    }

    fun setBottomLeftCornerRadius(radius: Float) {
        bottomLeftCornerRadius = radius
        invalidate()
    }

    fun setBottomRightCornerRadius(radius: Float) {
        bottomRightCornerRadius = radius
        invalidate()
    }

    fun setBorderWidth(width: Float) {
        borderWidth = width
        update()
    }

    fun setBorder(width: Float, color: Int) {
        borderColor = color
        borderWidth = width
        update()
    }

    /**
     * Keeps the paint matched to the fields between draws and requests a redraw; dispatchDraw sets
     * the same values again before stroking.
     */
    private fun update() {
        borderPaint.strokeWidth = borderWidth * 2
        borderPaint.color = borderColor
        invalidate()
    }
}
