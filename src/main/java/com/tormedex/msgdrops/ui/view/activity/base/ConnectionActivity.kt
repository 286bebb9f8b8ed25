/*
 * Adds connectivity tracking to BaseActivity. After the binding exists, an InternetLightPerformer
 * receives the subclass's no-internet view and a listener that sends connection changes to
 * onConnected or onDisconnected. The performer hands back its RxJava Disposable through that
 * listener, and onDestroy disposes it.
 */
package com.tormedex.msgdrops.ui.view.activity.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.databinding.LayoutNoInternetBinding
import com.tormedex.msgdrops.framework.project.utils.performer.InternetPerformer
import com.tormedex.msgdrops.framework.project.utils.performer.usecase.InternetLightPerformer
import io.reactivex.rxjava3.disposables.Disposable

abstract class ConnectionActivity<T : ViewBinding> : BaseActivity<T>() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so binding is already set when
        // getNoInternetLayoutBinding is called.
        InternetLightPerformer(
            noInternetView = getNoInternetLayoutBinding().clNoInternet,
            showContainerView = false,
            listener = internetPerformerListener
        )
    }

    protected abstract fun onConnected()

    protected abstract fun onDisconnected()

    protected abstract fun getNoInternetLayoutBinding(): LayoutNoInternetBinding




    /**
     * Only the most recently reported disposable is kept and disposed.
     */
    protected var disposable: Disposable? = null



    /**
     * Initialized at construction, so the listener exists before onCreate passes it to the
     * performer.
     */
    protected val internetPerformerListener: InternetPerformer.Listener = object : InternetPerformer.Listener {
        override fun onConnected(connected: Boolean) {
            if(connected) this@ConnectionActivity.onConnected()
            else this@ConnectionActivity.onDisconnected()
        }
        override fun onDisposableCreated(disposable: Disposable) {
            this@ConnectionActivity.disposable = disposable
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription when the activity is destroyed. The check skips a subscription that
        // is already disposed.
        disposable?.let { if (!it.isDisposed) it.dispose() }
    }
}
