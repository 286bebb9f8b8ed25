/*
 * Re-runs an abstract get() after a delay until a subclass reports success or the attempt limit is
 * passed, then tells the listener. A subclass does its work in get() and calls loop() with the
 * outcome.
 */
package com.tormedex.msgdrops.framework.generic.util

import android.os.Handler

abstract class LoopManager(
        private val attempts: Int,
        private val delayInMillis: Long,
        open val listener: Listener,
) {
    private var attempt = 0

    abstract fun get()

    /**
     * With attempts = 2: the first two loop(false) calls re-run get(), and the third calls
     * onFailure. Success is also reported only after the delay. Handler() binds to the calling
     * thread's Looper, so loop() must run on a thread that has one.
     */
    protected fun loop(b: Boolean) {
        attempt++

        Handler().postDelayed({
            if (!b) {
                if (attempt > attempts) {
                    listener.onFailure()
                } else {
                    get()
                    SLog.d("attempt: $attempt")
                }
            } else {
                listener.onSuccess()
            }
        }, delayInMillis)
    }

    interface Listener {
        fun onSuccess()
        fun onFailure()
    }
}
