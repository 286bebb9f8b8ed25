/*
 * Adapts ContentModerationApiManager results into model types: listing reviews by status one page
 * at a time, fetching a single review, and submitting a moderator verdict. Each call creates a new
 * manager and converts success payloads with the toContentModeration extensions. Failures are
 * forwarded as LocalError.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import com.tormedex.msgdrops.framework.project.api.manager.routes.ContentModerationApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.toContentModerationReview
import com.tormedex.msgdrops.framework.project.extensions.data.toContentModerationReviewPage
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview
import com.tormedex.msgdrops.framework.project.model.page.ContentModerationReviewPage
import com.tormedex.msgdrops.framework.project.model.request.ModeratorVerdict

class ContentModerationApiParser {

    /**
     * The arguments pass to the manager unchanged; only the success payload is converted, into a
     * ContentModerationReviewPage.
     */
    fun getAll(
        status: String,
        nPage: Int,
        nItems: Int,
        success: (ContentModerationReviewPage) -> Unit,
        failure: (error: LocalError) -> Unit,
    ) {
        ContentModerationApiManager().getAll(
            status,
            nPage,
            nItems,
            success = {
                success(it.toContentModerationReviewPage())
            },
            failure = { failure(it) },
        )
    }

    /**
     * failure is optional and comes before success, so success can be written as a trailing
     * lambda. When failure is null, the safe call drops errors silently.
     */
    fun get(
        id: String,
        failure: ((error: LocalError) -> Unit)? = null,
        success: (item: ContentModerationReview) -> Unit,
    ) {
        ContentModerationApiManager().get(
            id,
            success = {
                success(it.toContentModerationReview())
            },
            failure = { failure?.invoke(it) },
        )
    }

    /**
     * As in get, a null failure discards errors. Success carries no data, so a refreshed review
     * must be fetched separately.
     */
    fun addReview(
        reviewId: String,
        verdict: ModeratorVerdict,
        failure: ((error: LocalError) -> Unit)? = null,
        success: () -> Unit,
    ) {
        ContentModerationApiManager().addReview(
            reviewId,
            verdict,
            success = {
                success()
            },
            failure = { failure?.invoke(it) },
        )
    }
}
