/*
 * Holds drawables for the whole process. The companion creates one instance eagerly, and the
 * private constructor prevents any others. getBitmap reads the bitmaps map first, while both
 * border drawables load once, from the application context.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.tormedex.msgdrops.main.App

class DrawableHolder private constructor() {

    companion object {
        private val instance = DrawableHolder()

        fun getInstance(): DrawableHolder {
            return this.instance
        }
    }

    private val bitmaps: MutableMap<Int, Bitmap> = mutableMapOf()

    /**
     * Returns null when the resource yields no drawable; otherwise toBitmap renders it at its
     * intrinsic size.
     */
    fun getBitmap(ctx: Context, drawableId: Int): Bitmap? {
        var bitmap = bitmaps[drawableId]
        if (bitmap == null) {
            val drawable = ContextCompat.getDrawable(ctx, drawableId)
            bitmap = drawable?.toBitmap()
        }
        return bitmap
    }

    /**
     * by lazy synchronizes by default, so concurrent first reads still load one shared Drawable.
     */
    val profilePictureBorder: Drawable? by lazy {
        ContextCompat.getDrawable(App.instance, com.tormedex.msgdrops.R.drawable.item_thumb_border)
    }

    val mediaThumbnailBorder: Drawable? by lazy {
        ContextCompat.getDrawable(App.instance, com.tormedex.msgdrops.R.drawable.item_message_thumb_border)
    }
}
