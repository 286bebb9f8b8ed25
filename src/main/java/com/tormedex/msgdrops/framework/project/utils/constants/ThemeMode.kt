/*
 * String keys for the theme mode choices: realtime, night and day.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ThemeMode {
    const val REALTIME = "realtime"
    const val NIGHT = "night"
    const val DAY = "day"
}
