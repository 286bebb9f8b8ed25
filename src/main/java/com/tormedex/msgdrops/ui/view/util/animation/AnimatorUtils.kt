package com.tormedex.msgdrops.ui.view.util.animation

import android.view.View

/**
 * Short property animations for map marker views.
 */
object AnimatorUtils {
    private const val DURATION = 300L

    fun rotate(view: View, rotation: Float) {
        view.animate().rotation(rotation).setDuration(DURATION).start()
    }

    fun alpha(view: View, alpha: Float) {
        view.animate().alpha(alpha).setDuration(DURATION).start()
    }
}
