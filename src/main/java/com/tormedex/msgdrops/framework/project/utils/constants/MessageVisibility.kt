/*
 * String keys for the three message visibility levels: public, followers and private.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object MessageVisibility {
    const val PUBLIC = "public"
    const val FOLLOWERS = "followers"
    const val PRIVATE = "private"
}
