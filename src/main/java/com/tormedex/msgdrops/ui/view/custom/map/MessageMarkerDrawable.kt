/*
 * Paints a map marker bitmap chosen by state, then overlays a category icon centred within it.
 * Both bitmaps are fetched once at construction, and each draw sizes the icon from the current
 * bounds width.
 */
package com.tormedex.msgdrops.ui.view.custom.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.utils.constants.DrawableHolder

class MessageMarkerDrawable(
    context: Context,
    private val state: Int,
    categoryId: String
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var markerBitmap: Bitmap? = null
    private var categoryBitmap: Bitmap? = null

    private var iconRect = RectF()

    init {
        // Any state other than glow or gray, including unknown integers, falls back to the normal
        // marker image.
        val resourceId = when (state) {
            STATE_GLOW -> R.drawable.ic_marker_message_glow
            STATE_GRAY -> R.drawable.ic_marker_message_grey
            else -> R.drawable.ic_marker_message
        }
        markerBitmap = DrawableHolder.getInstance().getBitmap(context, resourceId)
        categoryBitmap =
            DrawableHolder.getInstance().getBitmap(context, categoryId.getCategoryDrawableId())
    }


    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

    }

    override fun draw(canvas: Canvas) {
        // If either bitmap lookup returned null, nothing is drawn.
        val markerBitmap = this.markerBitmap ?: return
        val categoryBitmap = this.categoryBitmap ?: return

        canvas.save()

        val boundsRect = bounds

        val drawWidth = boundsRect.width().toFloat()

        // The icon is a square sized only from bounds width: a 100-px-wide bound gives a 40-px
        // icon starting 8 px down, or 38 px at 14 px down when glowing.
        var iconWidth = drawWidth * 0.40f
        var top = drawWidth * 0.08f

        if (state == STATE_GLOW) {
            iconWidth = drawWidth * 0.38f
            top = drawWidth * 0.14f
        }

        // Category icon is horizontally centred inside the marker
        val left = (drawWidth / 2f) - (iconWidth / 2f)

        // With width 100 in the normal state, left is 50 - 20 = 30, so the icon rect runs from
        // (30, 8) to (70, 48).
        iconRect.set(left, top, left + iconWidth, top + iconWidth)

        // The marker is drawn first so the category icon paints over it, and a null source rect
        // scales each whole bitmap into its destination.
        canvas.drawBitmap(markerBitmap, null, boundsRect, paint)

        canvas.drawBitmap(categoryBitmap, null, iconRect, paint)

        canvas.restore()

    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_GLOW = 1
        const val STATE_GRAY = 2
    }
}
