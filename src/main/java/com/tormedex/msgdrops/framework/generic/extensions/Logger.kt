/*
 * Error and message helpers: a LocalError becomes a Firebase Analytics event named by its
 * errorCode, and a string resource shows as a long toast through the application instance. The
 * JvmName functions give top-level forms of the extensions.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import android.widget.Toast

import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.main.App
import com.google.firebase.analytics.FirebaseAnalytics

fun Exception?.log(n: Int = 2) {
}

fun log(exception: Exception?) = exception.log()

fun LocalError.logAndShowErrorDebug() {
	// Logs the event with no parameters, so only the code's name is recorded.
	FirebaseAnalytics.getInstance(App.instance).logEvent(errorCode, null)
}

@JvmName("logAndShowErrorDebugOf") fun logAndShowErrorDebug(error: LocalError) = error.logAndShowErrorDebug()

fun String.logError(n: Int = 2) {
}

fun logError(message: String) = message.logError()

fun Int.longToast() {
	Toast.makeText(App.instance, this, Toast.LENGTH_LONG).show()
}

@JvmName("longToastOf") fun longToast(resId: Int) = resId.longToast()

private fun String.getException(n: Int = 2): Exception {
	val exception = Exception(this)
	val stack = exception.stackTrace
	// Drops the first n stack frames so the trace starts at the caller, not at the helper.
	exception.stackTrace = stack.drop(n).toTypedArray()

	return exception
}
