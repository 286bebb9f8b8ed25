package com.tormedex.msgdrops.framework.project.map.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * Turns drawables and bitmaps into marker Icons, each with its own id.
 */
class IconFactory private constructor() {
    private var nextId = 0

    fun fromBitmap(bitmap: Bitmap): Icon = Icon(ICON_ID_PREFIX + nextId++, bitmap)

    /**
     * Draws the drawable into a width × height bitmap; null when either size is not positive.
     */
    fun fromDrawable(drawable: Drawable, width: Int, height: Int): Icon? {
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return fromBitmap(bitmap)
    }

    companion object {
        private const val ICON_ID_PREFIX = "com.tormedex.msgdrops.icon_"
        private var instance: IconFactory? = null

        @Synchronized
        fun getInstance(context: Context): IconFactory = instance ?: IconFactory().also { instance = it }
    }
}
