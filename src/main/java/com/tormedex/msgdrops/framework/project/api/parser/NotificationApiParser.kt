/*
 * Wraps NotificationApiManager calls: each method creates a new manager, maps the raw response to
 * app models with the data extension functions, and passes the result to the caller's success
 * callback. Errors go to failure unchanged. Only getNotifications persists anything: the page's
 * items are saved before success runs.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.api.manager.routes.NotificationApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.saveNotifications
import com.tormedex.msgdrops.framework.project.extensions.data.toNotification
import com.tormedex.msgdrops.framework.project.extensions.data.toNotificationPage
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.page.NotificationsPage

class NotificationApiParser {
    fun getNotifications(act: ViewModelStoreOwner, nPage: Int, nItems: Int, success: (NotificationsPage) -> Unit, failure: (LocalError) -> Unit) {
        NotificationApiManager().getNotifications(nPage, nItems, { notificationsPage ->
            notificationsPage.toNotificationPage().apply {
                // saveNotifications is called before success, so the caller's callback runs only
                // after that call returns.
                items.saveNotifications(act)
                success(this)
            }
        }, { failure(it) })
    }

    fun setSeen(notificationId: String, success: (Notification) -> Unit, failure: (LocalError) -> Unit) {
        // The manager's result is converted with toNotification, so success receives the mapped
        // model rather than the raw object.
        NotificationApiManager().setSeen(notificationId, {
            success(it.toNotification())
        }, { failure(it) })
    }

    fun setAllSeen(success: () -> Unit, failure: (LocalError) -> Unit) {
        // The manager's result is ignored; success only signals completion.
        NotificationApiManager().setAllSeen({
            success()
        }, { failure(it) })
    }

}
