/*
 * Shows a paged list of follower profiles on top of BaseListActivity, supplying only the toolbar
 * title, the row adapter, the page request and the tap action. Each page request goes to
 * UserApiParser().getFollowers with the caller's callbacks, and tapping a profile opens that
 * user's profile by uid.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.goToProfile
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.adapter.PublicProfileAdapter

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Screen to list followers
 */
class FollowersListActivity: BaseListActivity<Profile>() {

    override val toolbarTitle: String
        get() = getString(R.string.followers)

    /**
     * Unlike the message screens, which pass an empty list to their adapter, this adapter is built
     * with no arguments.
     */
    override fun createAdapter() = PublicProfileAdapter()

    override fun onItemClick(item: Profile, position: Int) {
        goToProfile(item.uid)
    }

    /**
     * A new parser is created for each request, and the page number, page size and both callbacks
     * pass through unchanged.
     */
    override fun getRequest(nPage: Int, nItems: Int, success: (Page<Profile>) -> Unit, failure: (LocalError) -> Unit) {
        UserApiParser().getFollowers(nPage, nItems, success, failure)
    }

    companion object {

        /**
         * Start a new [FollowersListActivity]
         */
        fun start(activity: Activity) =
            AnkoInternals.internalStartActivity(activity, FollowersListActivity::class.java, emptyArray())

    }

}
