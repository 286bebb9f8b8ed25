/*
 * Helpers on Context for theme, connectivity and system bar sizes. Night mode counts as on when
 * either the system configuration or the app-wide AppCompat default asks for it. The two bar
 * heights are read from platform dimension resources looked up by name, and each falls back to 0
 * when that resource is absent.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.Utils

fun Context.getWindowBackgroundColor(): Int = ContextCompat.getColor(this, R.color.windowsBackground)

fun Context.isNightMode(): Boolean {
    // Masking with UI_MODE_NIGHT_MASK isolates the night bits of uiMode, so other mode flags
    // cannot affect the comparison.
    val isSystemNightMode = resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    // Only an explicit MODE_NIGHT_YES counts here; other AppCompat settings count as night only
    // through the system flag above.
    val nightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
    return isSystemNightMode || nightMode
}

fun Context.isConnected() = Utils.isNetworkConnected(this)

val Context.navigationBarHeight: Int
    get() {
        // getIdentifier returns 0 when no such resource exists, so the guard below yields 0 rather
        // than throwing.
        val resourceId: Int = this.resources.getIdentifier("navigation_bar_height", "dimen", "android")

        if (resourceId > 0)
            return this.resources.getDimensionPixelSize(resourceId)

        return 0
    }

/** Retrieve the status bar height. Return 0 if the height is not available. */
val Context.statusBarHeight: Int
    get() {
        val resourceId = this.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId <= 0) {
            0
        } else this.resources.getDimensionPixelSize(resourceId)
    }
