package com.tormedex.msgdrops.framework.project.manager

import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.Owner

/**
 * Handles internal local notifications
 */
class NotificationsManager(val context: Context) {
	companion object {
		const val EXTRA_NOTIFICATION = "notification"
	}

	fun notifyUnreadMessageNearby(msg: MessageDrop) {
		// The blank id makes NotificationBarManager show this on every call with a flash, never
		// treating it as a repeat.
		val notification = Notification("",
			"",
			"private_unread_message_nearby",
			null,
			Owner(msg.owner.uid, msg.owner.username, photoUrl = msg.owner.photoUrl),
			SystemClock.uptimeMillis(),
			true)
		// This action must match the filter NotificationBarManager registers in onResume.
		val intent = Intent("com.tormedex.msgdrops.action.SHOW_LIVE_NOTIFICATION")
		intent.putExtra(EXTRA_NOTIFICATION, notification)
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
	}
}
