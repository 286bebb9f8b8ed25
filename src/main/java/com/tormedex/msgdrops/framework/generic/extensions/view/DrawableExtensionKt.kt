/*
 * Returns a tinted, optionally resized copy of the drawable; cloning through its constant state
 * keeps the tint from reaching other drawables that share that state.
 */
package com.tormedex.msgdrops.framework.generic.extensions.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.adjust(colorTint: Int, width: Int = -1, height: Int = -1): Drawable {
    var drawable: Drawable = this
    constantState?.newDrawable()?.apply { drawable = this }
    return DrawableCompat.wrap(drawable).mutate().apply {
        // Bounds change only when both sizes are positive; the default -1 keeps the current
        // bounds.
        if (width > 0 && height > 0) setBounds(0, 0, width, height)
        colorFilter = PorterDuffColorFilter(colorTint, PorterDuff.Mode.SRC_IN)
    }
}
