package com.tormedex.msgdrops.framework.project.map.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

/** Makes marker icons from bitmaps and drawables, each with its own id. */
class IconFactory private constructor() {

    private var nextId = 0

    companion object {
        private val factory = IconFactory()

        fun getInstance(context: Context): IconFactory = factory
    }

    @Synchronized
    fun fromBitmap(bitmap: Bitmap): Icon = Icon("icon_${nextId++}", bitmap)

    /** Draws the drawable at the given size; null when the size is empty. */
    fun fromDrawable(drawable: Drawable, width: Int, height: Int): Icon? {
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bounds = Rect(drawable.bounds)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        return fromBitmap(bitmap)
    }
}
