// Stand-in for Firebase Cloud Messaging's FirebaseMessaging. firebase-messaging is served, but
// its registration token comes from Google's servers, and this class cannot be replaced alone
// beside the real artifact's others, so the messaging classes the app uses are all stand-ins.
// The token is a random one made on this device; the local backend receives it in the
// Notification-Token header and can deliver pushes by starting the app's FirebaseMessagingService.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom
import java.util.Base64

class FirebaseMessaging private constructor() {

    private var currentToken: String? = null

    val token: Task<String>
        @Synchronized get() {
            val token = currentToken ?: ByteArray(96).let {
                SecureRandom().nextBytes(it)
                Base64.getUrlEncoder().withoutPadding().encodeToString(it)
            }
            currentToken = token
            return Tasks.forResult(token)
        }

    /** Drops the token; the next one asked for is a new one. */
    @Synchronized
    fun deleteToken(): Task<Void> {
        currentToken = null
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
