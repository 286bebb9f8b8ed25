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

    /** A fade in shows a hidden view first; a fade out to 0 hides it (GONE) at the end. */
    fun alpha(view: View, alpha: Float) {
        if (alpha > 0f) view.visibility = View.VISIBLE
        view.animate().alpha(alpha).setDuration(DURATION)
            .withEndAction { if (alpha == 0f) view.visibility = View.GONE }.start()
    }
}
