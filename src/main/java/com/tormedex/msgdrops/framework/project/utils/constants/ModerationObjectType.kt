/*
 * String keys naming what a moderation entry concerns: a profile photo or a message.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ModerationObjectType {
    const val PROFILE_PHOTO = "profile_photo"
    const val MESSAGE = "message"
}
