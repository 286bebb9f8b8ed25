/*
 * Calls the listener on the activity's UI thread with its night-mode flag. The first call comes at
 * the next 6:00 or 18:00 boundary, and later calls come every 12 hours. start creates the Timer
 * that runs the task, and stop cancels the Timer and releases it.
 */
package com.tormedex.msgdrops.framework.project.utils

import android.app.Activity
import com.tormedex.msgdrops.framework.project.extensions.isNightMode
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class DayNightTimer(private val ctx: Activity, private val listener: Listener) {
    private var mapStyleTimer: Timer? = null
    private val mapStyleTimerTask = object : TimerTask() {
        override fun run() {
            ctx.runOnUiThread {
                listener.onStyleChange(ctx.isNightMode())
            }
        }
    }


    fun start() {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val calendar = Calendar.getInstance()
        // For example, at 20:00 the hour is 18 or later, so the first run is 6:00 the next day; at
        // 10:00 the first run is 18:00 today.
        when {
            hour < 6 -> calendar.set(Calendar.HOUR_OF_DAY, 6)
            hour >= 18 -> {
                calendar.set(Calendar.HOUR_OF_DAY, 6)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1)
            }
            else -> calendar.set(Calendar.HOUR_OF_DAY, 18)
        }
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        mapStyleTimer = Timer()
        mapStyleTimer?.schedule(mapStyleTimerTask, calendar.time, MILLIS_TO_NEXT_STYLE)
    }


    fun stop() {
        mapStyleTimer?.cancel()
        mapStyleTimer = null
    }


    interface Listener {
        fun onStyleChange(isNightTime: Boolean)
    }


    companion object {
        /**
         * 12 × 3,600,000 = 43,200,000 ms, the gap between a day switch and a night switch.
         */
        private const val MILLIS_TO_NEXT_STYLE = 12 * Constants.HOUR_IN_MILLIS.toLong()
    }

}
