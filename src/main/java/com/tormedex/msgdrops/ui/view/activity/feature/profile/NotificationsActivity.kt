/*
 * Lists the user's notifications, page by page, on top of BaseListActivity. Pages are requested
 * from NotificationApiParser().getNotifications with this activity, the page values and the
 * callbacks, and a NotificationsAdapter that starts with an empty list draws the rows.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.parser.NotificationApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.adapter.NotificationsAdapter
import com.shaji.kotlina.adapter.base.BaseAdapter

import org.jetbrains.anko.internals.AnkoInternals

/**
 * List of notifications
 */

class NotificationsActivity : BaseListActivity<Notification>() {

    override val toolbarTitle: String
        get() = getString(R.string.notifications)

    override fun createAdapter(): BaseAdapter<Notification> = NotificationsAdapter(arrayListOf())

    override fun onItemClick(msg: Notification, position: Int) { }

    /**
     * Like the sent-messages request, this one needs this activity as its first argument, while
     * the unread and keepsake requests take no context; the page number, page size and callbacks
     * pass through unchanged.
     */
    override fun getRequest(
        nPage: Int,
        nItems: Int,
        success: (Page<Notification>) -> Unit,
        failure: (LocalError) -> Unit
    ) = NotificationApiParser().getNotifications(this, nPage, nItems, success, failure)

    companion object {

        /**
         * Start a new [NotificationsActivity]
         */
        fun start(activity: Activity) =
            AnkoInternals.internalStartActivity(activity, NotificationsActivity::class.java, emptyArray())

    }

}
