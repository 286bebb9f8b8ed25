/*
 * Two fixed integer ids, 1001 and 1002, kept distinct from each other.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ObjectIds {
    const val PUSH_NOTIFICATION = 1002
    const val DEEP_LINK = 1001
}
