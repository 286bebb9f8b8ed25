/*
 * Variant of InternetPerformer that wires the no-internet layout's button to re-check connectivity
 * and subscribes on construction; the returned disposable is not kept here, so only the listener
 * receives it.
 */
package com.tormedex.msgdrops.framework.project.utils.performer.usecase

import android.view.View
import com.tormedex.msgdrops.databinding.LayoutNoInternetBinding
import com.tormedex.msgdrops.framework.project.utils.performer.InternetPerformer

class InternetLightPerformer(
    override val noInternetView: View,
    showContainerView: Boolean = true,
    listener: Listener
) : InternetPerformer(
    noInternetView = noInternetView,
    showContainerView = showContainerView,
    listener = listener
) {
    init {
        LayoutNoInternetBinding.bind(noInternetView).apply {
            btn.setOnClickListener { checkConnection() }
        }
        subscribe()
    }

}
