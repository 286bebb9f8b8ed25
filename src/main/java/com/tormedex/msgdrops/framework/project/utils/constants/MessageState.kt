package com.tormedex.msgdrops.framework.project.utils.constants

/**
 * Review, visibility and deletion states are all in one set, so a single value cannot express two
 * of them at once.
 */
object MessageState {
    /**
     * Message is being processed or has just been sent
     */
    const val PROCESSING = "processing"

    /**
     * Message's moderation ended in error.
     */
    const val MODERATION_ERROR = "moderation_error"

    /**
     * Message is visible
     */
    const val VISIBLE = "visible"

    /**
     * Message has been blocked.
     */
    const val BLOCKED = "blocked"

    /**
     * Message is not visible to other users
     */
    const val HIDDEN = "hidden"

    /**
     * Message is in review by AI
     */
    const val REVIEW_BY_AI = "review_by_ai"

    /**
     * Message is in review by human moderator
     */
    const val REVIEW_BY_MODERATOR = "review_by_moderator"

    /**
     * Message is waiting in the queue for review
     */
    const val REVIEW_QUEUE = "review_queue"

    /**
     * Message was deleted by an admin
     */
    const val DELETED_BY_ADMIN = "deleted_by_admin"

    /**
     * Message was deleted
     */
    const val DELETED = "deleted"
}
