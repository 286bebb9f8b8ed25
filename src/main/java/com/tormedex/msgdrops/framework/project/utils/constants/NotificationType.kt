/*
 * Holds twelve notification type keys as plain strings, split by blank lines into four groups. No
 * logic lives here. A received value matches a constant only if its text is identical, including
 * underscores and case.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object NotificationType {
    const val PRIVATE_UNREAD_MESSAGE_NEARBY = "private_unread_message_nearby"
    const val NEW_FOLLOWER = "new_follower"
    const val NEW_MESSAGE_SHARED_WITH = "new_message_shared_with"
    const val NEW_MESSAGE_IFOLLOW = "new_message_ifollow"
    const val NEW_MESSAGE_NEARBY = "new_message_nearby"

    const val MESSAGE_AUTOPICKED = "message_autopicked"
    const val MY_MESSAGE_PICKEDUP = "my_message_pickedup"
    const val MY_MESSAGE_VISIBLE = "my_message_visible"
    const val MY_MESSAGE_IN_REVIEW = "my_message_in_review"
    const val MY_MESSAGE_REJECTED = "my_message_rejected"

    const val MODERATOR_MESSAGE_REVIEW = "moderator_message_review"

    const val MY_MESSAGE_NEW_LIKE = "my_message_new_like"
}
