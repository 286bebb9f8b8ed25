// Stand-in for Google Analytics for Firebase's FirebaseAnalytics. firebase-analytics is served,
// but its work is sending events to Google's servers, and the real one starts measurement
// threads, a database and uploads. The local part: events with a valid name are written to the
// log (tag "FA"), as the real SDK logs them in debug mode; others are dropped with a log line.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        if (!EVENT_NAME.matches(name)) {
            Log.w(TAG, "Invalid event name, event dropped: $name")
            return
        }
        val values = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" }.orEmpty()
        Log.d(TAG, "Logging event: name=$name, params=Bundle[{$values}]")
    }

    companion object {
        private const val TAG = "FA"
        /** Up to 40 letters, digits and underscores, starting with a letter. */
        private val EVENT_NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
