/*
 * Unpacks an activity result. Each helper does nothing unless resultCode is RESULT_OK and the
 * intent is non-null, then hands the intent, its extras or its data URI to the listener.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

fun Intent?.parse(resultCode: Int, listener: (Intent) -> Unit) {
	if (resultCode != Activity.RESULT_OK) {
		return
	}

	if (this != null) {
		listener.invoke(this)
	}
}

fun Intent?.parseExtras(resultCode: Int, listener: (Bundle) -> Unit) {
	if (resultCode != Activity.RESULT_OK) {
		return
	}

	if (this != null) {
		this.extras?.let { listener.invoke(it) }
	}
}

/**
 * Unlike parseData, calls the listener even when the intent carries no data URI.
 */
fun Intent?.parseNullableData(resultCode: Int, listener: (Uri?) -> Unit) {
	if (resultCode != Activity.RESULT_OK) {
		return
	}

	if (this != null) {
		listener.invoke(this.data)
	}
}

fun Intent?.parseData(resultCode: Int, listener: (Uri) -> Unit) {
	if (resultCode != Activity.RESULT_OK) {
		return
	}

	if (this != null) {
		this.data?.let { listener.invoke(it) }
	}
}
