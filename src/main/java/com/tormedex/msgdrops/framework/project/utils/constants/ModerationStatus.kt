/*
 * String keys for the moderation status: open, closed or resolved.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ModerationStatus {
    const val OPEN = "open"
    const val CLOSED = "closed"
    const val RESOLVED = "resolved"
}
