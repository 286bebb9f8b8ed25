/*
 * Time-unit constants and limits. MONTH_IN_MILLIS and YEAR_IN_MILLIS are computed as Long because
 * 30 or 365 days in milliseconds exceeds the Int range.
 */
package com.tormedex.msgdrops.framework.project.utils

object Constants {
    const val MINUTE_IN_MILLIS = 60000
    const val HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS
    const val DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS
    const val MONTH_IN_MILLIS = 30 * DAY_IN_MILLIS.toLong()
    const val YEAR_IN_MILLIS = 365 * DAY_IN_MILLIS.toLong()
    const val MAP_CAMERA_ANIM_DURATION = 400
    const val MAX_VIDEO_RECORD_DURATION = 15
    const val SECOND_IN_MILLIS = 1000
    /**
     * 15 seconds × 1000 = 15,000 ms.
     */
    const val MAX_VIDEO_RECORD_DURATION_MILLIS = MAX_VIDEO_RECORD_DURATION * SECOND_IN_MILLIS
    const val MAX_MESSAGE_PICKUP_RADIUS = 20
}
