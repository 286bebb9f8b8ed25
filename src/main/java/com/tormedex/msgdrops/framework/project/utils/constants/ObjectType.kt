/*
 * String keys that tell a profile object apart from a message object.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ObjectType {
    const val PROFILE = "profile"
    const val MESSAGE = "message"
}
