package com.tormedex.msgdrops.framework.generic.util

import android.os.Handler
import android.os.Looper

/**
 * Runs on the main thread after delay ms; nothing is returned, so it cannot be cancelled.
 */
inline fun doIn(delay: Long, crossinline action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delay)
}
