/*
 * Custom intent action strings, each prefixed with the app's package name.
 */
package com.tormedex.msgdrops.framework.project.utils

object IntentAction {
    const val SHOW_LIVE_NOTIFICATION = "com.tormedex.msgdrops.action.SHOW_LIVE_NOTIFICATION"
    const val TRACK_MESSAGE = "com.tormedex.msgdrops.action.TRACK_MESSAGE"
    const val NEW_NOTIFICATION = "com.tormedex.msgdrops.action.NEW_NOTIFICATION"
    const val API_DISABLED = "com.tormedex.msgdrops.action.API_DISABLED"
}
