package com.tormedex.msgdrops.framework.generic.extensions

import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormedex.msgdrops.main.App

/**
 * The callback always runs on the main thread, whatever thread calls this.
 */
fun doDelayed(delayMillis: Long, callback: () -> Unit) {
	Handler(Looper.getMainLooper()).postDelayed({ callback() }, delayMillis)
}

/**
 * Reaches only receivers registered with LocalBroadcastManager in this process. Returns false if
 * none matched.
 */
fun sendGlobalBroadcast(intent: Intent): Boolean {
	return LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
}
