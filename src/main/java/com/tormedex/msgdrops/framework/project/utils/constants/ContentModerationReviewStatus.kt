/*
 * Fixed string values for the status of a content moderation review.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ContentModerationReviewStatus {
    const val OPEN = "open"
    const val CLOSED = "closed"
}
