/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is stored in ProfilePrefs.
 * When a message's data map has a "data" entry, that entry is parsed from JSON into a Notification
 * with Gson. The notification is inserted into the app database on an IO coroutine and, without
 * waiting for that insert, broadcast locally as the pushNotification extra.
 */
package com.tormedex.msgdrops.framework.project.notifications

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.prefs.usecase.ProfilePrefs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val gson = Gson()

    companion object {
        const val EXTRA_NOTIFICATION = "pushNotification"
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A message whose payload has no "data" key carries nothing to store, so notify is skipped.
        SLog.d("onMessageReceived: ${remoteMessage.data["data"]}")
        if (remoteMessage.data["data"] == null) return
        notify(remoteMessage)
    }

    override fun onNewToken(token: String) {
        SLog.d("Refreshed token")
        ProfilePrefs.getInstance().notificationToken = token
    }

    private fun notify(remoteMessage: RemoteMessage) {
        // getValue throws if the key is missing, so callers must check for it first, as
        // onMessageReceived does.
        val data = remoteMessage.data.getValue("data")
        val notification = gson.fromJson<Notification>(data, Notification::class.java)
        // The insert runs in GlobalScope, so it is not tied to this service's lifetime and its
        // result is only logged.
        GlobalScope.launch(Dispatchers.IO) {
            val res = AppDatabase.getDatabase().notificationsRepo.insert(notification)
            SLog.d("Notification inserted to dataabse $res   ${notification.id}  ${notification.activityType}   ${remoteMessage.data}")
        }
        // Only receivers registered with LocalBroadcastManager for this action, in this process,
        // get the parsed object.
        val intent = Intent("com.tormedex.msgdrops.action.NEW_NOTIFICATION");
        intent.putExtra(EXTRA_NOTIFICATION, notification);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        remoteMessage.notification
    }

}
