/*
 * Drives a no-internet view and a listener from connectivity state: subscribe() listens to
 * InternetManager's stream and then checks the current state at once. Each result, whether from
 * the stream or from a manual checkConnection(), goes through connectedPerform, which sets the
 * view's visibility and notifies the listener.
 */
package com.tormedex.msgdrops.framework.project.utils.performer

import android.view.View
import com.tormedex.msgdrops.framework.generic.util.InternetManager
import com.tormedex.msgdrops.framework.project.extensions.isConnected
import com.shaji.kotlina.extension.generic.setVisible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

open class InternetPerformer(
    open val noInternetView: View,
    private val showContainerView: Boolean,
    private val listener: Listener
) {

    interface Listener {
        fun onConnected(connected: Boolean)
        fun onDisposableCreated(disposable: Disposable)
    }

    protected fun subscribe(): Disposable {
        val disposable = InternetManager.observable
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { connectedPerform(it) }
        // The listener gets the disposable before the first check, so the listener is what holds
        // the subscription for later disposal.
        listener.onDisposableCreated(disposable)
        checkConnection()
        return disposable
    }

    fun checkConnection() {
        connectedPerform(noInternetView.context.isConnected())
    }

    private fun connectedPerform(connected: Boolean) {
        noInternetView.setVisible(showContainerView && !connected)
        listener.onConnected(connected)
    }

}
