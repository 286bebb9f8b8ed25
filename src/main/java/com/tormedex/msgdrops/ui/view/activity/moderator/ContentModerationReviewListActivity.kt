/*
 * Lists content moderation reviews page by page by filling in BaseListActivity's hooks: the
 * toolbar title, an adapter that starts empty, the page request and the row click, which opens the
 * review screen for the tapped item's id.
 */
package com.tormedex.msgdrops.ui.view.activity.moderator

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.parser.ContentModerationApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.adapter.usecase.ContentModerationReviewAdapter

class ContentModerationReviewListActivity : BaseListActivity<ContentModerationReview>() {

    override val toolbarTitle: String
        get() = getString(R.string.content_moderation_reviews)

    override fun createAdapter(): ContentModerationReviewAdapter = ContentModerationReviewAdapter(arrayListOf())

    /**
     * Passes the page number, the page size and both callbacks straight through, with an empty
     * string as the first argument; a new parser is made for each call.
     */
    override fun getRequest(nPage: Int, nItems: Int, success: (Page<ContentModerationReview>) -> Unit, failure: (LocalError) -> Unit) {
        ContentModerationApiParser().getAll("", nPage, nItems, success, failure)
    }

    override fun onItemClick(item: ContentModerationReview, position: Int) {
        ContentModerationReviewActivity.start(this, item.id)
    }
}
