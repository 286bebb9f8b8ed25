package com.tormedex.msgdrops.framework.generic.extensions

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormedex.msgdrops.framework.generic.util.Utils
import com.tormedex.msgdrops.main.App

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

fun Context.isLocationEnabled(): Boolean = Utils.isGpsEnabled(this)

fun Context.getPrimaryColor(): Int = Utils.getPrimaryColor(this)

/**
 * Runs background on an IO thread, then hands its result to post on the main thread.
 */
fun <R> doInBackground(background: () -> R, post: (R) -> Unit) {
	GlobalScope.launch(Dispatchers.IO) {
		val result = background()
		withContext(Dispatchers.Main) { post(result) }
	}
}

/**
 * AsyncTask's steps on coroutines: onPreExecute and onPostExecute on the main thread,
 * doInBackground on an IO thread.
 */
fun <R> CoroutineScope.executeAsyncTask(
	onPreExecute: () -> Unit,
	doInBackground: () -> R,
	onPostExecute: (R) -> Unit,
	onProgressUpdate: (Int) -> Unit = {}
) = launch(Dispatchers.Main) {
	onPreExecute()
	val result = withContext(Dispatchers.IO) { doInBackground() }
	onPostExecute(result)
}
