/*
 * Runs the listener once on the main thread after delay milliseconds, counted from construction.
 */
package com.tormedex.msgdrops.framework.project.utils

import android.os.Handler
import android.os.Looper

class TaskDelay(private val delay: Long, private val listener: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable {
        listener.invoke()
    }


    init {
        handler.postDelayed(runnable, delay)
    }
}
