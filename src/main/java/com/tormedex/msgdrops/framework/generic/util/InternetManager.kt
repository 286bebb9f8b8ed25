/*
 * Turns connectivity callbacks into an RxJava stream of Booleans: true when a network becomes
 * available, false on loss, unavailability or impending loss, with a toast when the connection
 * returns or drops. initNetworkConnectionManager must run before observable is read, since reading
 * an unset lateinit property throws.
 */
package com.tormedex.msgdrops.framework.generic.util

import android.content.Context
import android.widget.Toast

import com.tormedex.msgdrops.R

import io.reactivex.rxjava3.core.Observable

object InternetManager {
    lateinit var observable: Observable<Boolean>

    fun initNetworkConnectionManager(context: Context) {
        // The observable is cold: each subscription builds and enables its own
        // NetworkConnectionManager, so two subscribers mean two registered callbacks and two
        // toasts per change.
        observable = Observable.create<Boolean> { emitter ->
            val listener = object : NetworkConnectionManager.Listener {
                override fun onAvailable() {
                    emitter.onNext(true)
                    // These methods are reached through NetworkConnectionManager.runOnUiThread, so
                    // the Toast is shown on the main thread.
                    Toast.makeText(context, R.string.we_are_back_online, Toast.LENGTH_SHORT).show()
                }

                override fun onUnavailable() {
                    emitter.onNext(false)
                }

                override fun onLost() {
                    emitter.onNext(false)
                    Toast.makeText(context, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show()
                }

                override fun onLosing() {
                    emitter.onNext(false)
                }
            }

            // Disposing the subscription unregisters its callback.
            NetworkConnectionManager(context, listener).apply { enable(); emitter.setCancellable(::disable) }
        }
    }
}
