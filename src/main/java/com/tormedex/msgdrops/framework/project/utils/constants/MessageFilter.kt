/*
 * String keys choosing between unread-only messages and all messages.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object MessageFilter {
    const val UNREAD_ONLY = "unread"
    const val SHOW_ALL = "all"
}
