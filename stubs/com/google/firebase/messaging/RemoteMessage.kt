// Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessaging.kt for why
// messaging is a stand-in): a push built from the extras of its intent. String extras are the
// data payload; "gcm.notification.title"/"gcm.notification.body" make the notification part.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    class Notification internal constructor(val title: String?, val body: String?)

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && bundle.get(it) is String }
            .associateWith { bundle.getString(it)!! }

    val notification: Notification?
        get() {
            val title = bundle.getString("gcm.notification.title")
            val body = bundle.getString("gcm.notification.body")
            return if (title == null && body == null) null else Notification(title, body)
        }
}
