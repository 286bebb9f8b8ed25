// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (see FirebaseMessaging.kt for
// why messaging is a stand-in): a service that turns each start intent's extras into a
// RemoteMessage for onMessageReceived, the way Google Play services delivers a push.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.let { onMessageReceived(RemoteMessage(it)) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
