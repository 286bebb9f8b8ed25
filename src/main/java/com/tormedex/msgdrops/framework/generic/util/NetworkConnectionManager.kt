/*
 * Registers for system callbacks about cellular or Wi-Fi networks and forwards state changes to a
 * Listener on the UI thread. It tracks which networks are up so a loss is reported only when the
 * last one goes, and it remembers the last state so that repeats are dropped. enable() and
 * disable() are meant to be paired, and disable() also empties the tracked set.
 */
package com.tormedex.msgdrops.framework.generic.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import org.jetbrains.anko.runOnUiThread

class NetworkConnectionManager(
        val context: Context,
        val listener: Listener
) : ConnectivityManager.NetworkCallback() {
    companion object {
        private const val STATE_AVAILABLE = 1
        private const val STATE_UNAVAILABLE = 2
        private const val STATE_LOSING = 3
        private const val STATE_LOST = 4
    }

    /**
     * Starting at STATE_AVAILABLE means the first onAvailable after construction is not forwarded.
     * Only a change from another state reaches the listener.
     */
    private var lastState: Int = STATE_AVAILABLE

    /**
     * Qualifying networks currently reported as available.
     */
    private val availableNetworks = HashSet<Network>()

    /**
     * Several transport types widen the request, so a network with either cellular or Wi-Fi
     * transport matches.
     */
    private val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    fun enable() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    fun disable() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(this)
        availableNetworks.clear()
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        availableNetworks.add(network)
        onStatePerform(STATE_AVAILABLE) { listener.onAvailable() }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        onStatePerform(STATE_UNAVAILABLE) { listener.onUnavailable() }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        availableNetworks.remove(network)
        // Example: Wi-Fi lost while cellular is still in the set reports nothing and leaves
        // lastState unchanged. Losing cellular afterwards empties the set and reports LOST.
        if (availableNetworks.isEmpty()) {
            onStatePerform(STATE_LOST) { listener.onLost() }
        }
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        onStatePerform(STATE_LOSING) { listener.onLosing() }
    }

    private fun onStatePerform(state: Int, listener: () -> Unit) {
        // System callbacks arrive off the main thread, so the listener is posted to the UI thread.
        if (lastState != state) {
            context.runOnUiThread {
                listener.invoke()
            }
        }

        // lastState is updated even when nothing is forwarded, so the next event is compared
        // against the newest state.
        lastState = state
    }

    interface Listener {
        fun onAvailable()
        fun onUnavailable()
        fun onLost()
        fun onLosing()
    }
}
