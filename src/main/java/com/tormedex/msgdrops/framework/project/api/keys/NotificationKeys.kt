/*
 * Holds the request key string for a notification's seen flag.
 */
package com.tormedex.msgdrops.framework.project.api.keys

object NotificationKeys {
    const val SEEN = "seen"
}
