/*
 * Keeps the map's message markers in step with a GeoFire location query around the user. A key
 * entering the query is looked up in the local database through the view model, and the API is
 * used when it isn't there; viewable messages then go through addMessage into the shared
 * mapMessages table, the map and its clusters, and out to the Callback. Key moves and exits only
 * act on ids already in mapMessages. The cluster renderer reads trackingMessage so the tracked
 * message is never hidden inside a cluster. setGeoFireCenter starts the query before it moves the
 * centre, and reset stops it, empties the map and restarts it.
 */
package com.tormedex.msgdrops.framework.project.manager

import androidx.fragment.app.FragmentActivity
import com.tormedex.msgdrops.framework.generic.extensions.logError
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.database.firebase.GeoFireMessages
import com.tormedex.msgdrops.framework.project.database.viewmodel.MessagesViewModel
import com.tormedex.msgdrops.framework.project.extensions.data.canShowOnMap
import com.tormedex.msgdrops.framework.project.extensions.data.getIcon
import com.tormedex.msgdrops.framework.project.extensions.data.isUnreadMessage
import com.tormedex.msgdrops.framework.project.extensions.map.setMessageClusterOptions
import com.tormedex.msgdrops.framework.project.extensions.map.setMessageOptions
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.map.clustering.ClusterManager
import com.tormedex.msgdrops.framework.project.map.clustering.view.DefaultClusterRenderer
import com.tormedex.msgdrops.framework.project.map.util.MarkerIconHolder
import com.tormedex.msgdrops.framework.project.map.view.MarkerView
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewOptions
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.main.App
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQueryEventListener
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.database.DatabaseError
import com.google.maps.android.clustering.Cluster

/**
 * Reports every map change and every tap to the given callback; it takes no part in deciding what
 * is shown.
 */
class MessageManager(
        val activity: FragmentActivity,
        private val map: AwesomeMap,
        private val callback: Callback
) {

    /**
     * Compared by id only; when set, any cluster holding this message is drawn as separate items,
     * and its marker bounces.
     */
    var trackingMessage: MessageDrop? = null
    private val geoFireMessages = GeoFireMessages()

    /**
     * onGeoQueryReady and onGeoQueryError do nothing, so query errors are not shown to the user
     * here.
     */
    private val geoFireListener = object : GeoQueryEventListener {
        override fun onGeoQueryReady() {
        }

        override fun onKeyEntered(msgId: String, location: GeoLocation) {
            validateAndShowMessage(msgId)
        }

        override fun onKeyMoved(msgId: String, location: GeoLocation) {
            onMessageMove(msgId, location)
        }

        override fun onKeyExited(msgId: String) {
            onRemoveMessage(msgId)
        }

        override fun onGeoQueryError(error: DatabaseError) {
        }
    }

    /**
     * Holds only the messages currently placed on the map, keyed by id; addMessage uses it to skip
     * duplicates, and the marker update listener reads icons from it.
     */
    private val mapMessages: MutableMap<String, MessageDrop> = mutableMapOf()
    val messagesViewModel: MessagesViewModel = activity.getMessagesViewModel()
    private val notificationManager = NotificationsManager(activity)


    /**
     * Runs once at construction; the icon holder is set up before any renderer or listener is
     * registered.
     */
    init {
        MarkerIconHolder.instance.init(activity)
        initClusterManager()
        initMarkerViewManager()
        clearOldMessages()
    }

    private fun initClusterManager() {
        val clusterManager = map.clusterManager
        clusterManager.setOnClusterClickListener(object: ClusterManager.OnClusterClickListener<MessageDrop> {
            override fun onClusterClick(cluster: Cluster<MessageDrop>): Boolean {
                callback.onMessageClusterClick(cluster.items.toMutableList())
                return true
            }
        })
        clusterManager.setOnClusterItemClickListener(object: ClusterManager.OnClusterItemClickListener<MessageDrop> {
            override fun onClusterItemClick(item: MessageDrop): Boolean {
                this@MessageManager.onMessageClick(item)
                return true
            }
        })
        clusterManager.setRenderer(object : DefaultClusterRenderer<MessageDrop>(activity, map, map.clusterManager) {
            override fun onBeforeClusterRendered(cluster: Cluster<MessageDrop>, markerOptions: MarkerViewOptions) {
                SLog.d("ClusterManager - onBeforeClusterRendered")
                // Set when the tracked message is among the cluster's items, so the cluster icon
                // can mark it.
                var hasChosen = false
                trackingMessage?.let { trackingMessage ->
                    cluster.items.forEach { if (trackingMessage.id == it.id) hasChosen = true }
                }
                markerOptions.setMessageClusterOptions(activity, cluster, hasChosen)
            }

            override fun onBeforeClusterItemRendered(item: MessageDrop, markerOptions: MarkerViewOptions) {
                SLog.d("ClusterManager - onBeforeClusterItemRendered")
                markerOptions.setMessageOptions(activity, item)
            }

            override fun onClusterRendered(cluster: Cluster<MessageDrop>, marker: MarkerView) {
                SLog.d("ClusterManager - onClusterRendered")
                super.onClusterRendered(cluster, marker)
            }

            override fun onClusterItemRendered(msg: MessageDrop, marker: MarkerView) {
                SLog.d("ClusterManager - onClusterItemRendered")
                super.onClusterItemRendered(msg, marker)
                if (msg.id == trackingMessage?.id) {
                    marker.startBounceAnimation()
                }
            }

            // Example: a cluster of 3 that holds the tracked message returns false and is drawn as
            // 3 markers, and a cluster of 1 always returns false.
            override fun shouldRenderAsCluster(cluster: Cluster<MessageDrop>): Boolean {
                SLog.d("ClusterManager - shouldRenderAsCluster - ${cluster.size}")
                var hasChosen = false
                trackingMessage?.let { trackingMessage ->
                    cluster.items.toMutableList().forEach { if (trackingMessage.id == it.id) hasChosen = true }
                }
                return cluster.size > 1 && !hasChosen
            }
        })
    }

    private fun initMarkerViewManager() {
        // Does nothing while there is no last known location; otherwise it swaps the marker bitmap
        // whenever the message's current icon differs from the one in the marker's options.
        map.markerViewManager.setOnMarkerUpdateListener { mv: MarkerView ->
            val currentLoc = App.instance.lastKnownLocation
            if (currentLoc?.toGLatLng() != null) {
                val view = mv.view
                if  (mv.options.position != null && view != null) {
                    val msg = mapMessages[mv.options.id]
                    if (msg != null) {
                        msg.getIcon(activity)?.let {
                            if (it != mv.options.icon) {
                                val bitmap = it.bitmap!!
                                view.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun clearOldMessages() {
        // Its completion callback is empty, so the result of the delete is ignored.
        messagesViewModel.deleteOld { }
        // Set after blocking or unblocking someone: their cached messages must not come back.
        if (UserPrefs.getInstance().resetMessagesCache) {
            clearDb()
            // The flag is cleared right after the wipe, so the full wipe happens only once for
            // each time the flag is set.
            UserPrefs.getInstance().resetMessagesCache = false
        }
    }

    fun clearDb() {
        messagesViewModel.deleteAll { }
    }

    private fun start(firstLocation: LatLng) {
        geoFireMessages.start(firstLocation, geoFireListener)
    }

    fun stop() {
        geoFireMessages.stop()
    }

    /**
     * If there is no last known location, the query stays stopped and the map stays empty until
     * setGeoFireCenter is called again.
     */
    fun reset() {
        stop()
        map.clearMessages()
        mapMessages.clear()
        val location = App.instance.lastKnownLocation
        location?.let {
            setGeoFireCenter(location.latitude, location.longitude, true)
        }
    }

    /**
     * Calls start on each call before moving the centre; force is passed through unchanged.
     */
    fun setGeoFireCenter(lat: Double, lng: Double, force: Boolean = false) {
        start(LatLng(lat, lng))
        geoFireMessages.setCenter(lat, lng, force)
    }

    private fun validateAndShowMessage(msgId: String) {
        SLog.d("validateAndShowMessage: ${msgId}")
        // A null result means the id is not in the local database; a stored message with canView
        // false is skipped without asking the API.
        messagesViewModel.get(msgId) { msg ->
            if (msg != null) {
                if (msg.canView) {
                    addMessage(msg)
                } else {
                    SLog.d("MESSAGE Ignored: ${msgId}")
                }
            } else {
                // Not in the local DB: fetch it from the API
                MessagesApiParser().getMessage(activity, msgId, success = { msg ->
                    if (msg.canView) {
                        addMessage(msg)
                    }
                }, failure = {
                    if (it.errorCode == "api_message_unauthorized_access") {
                        // Stores a row holding only the id, so the next time this key enters, the
                        // local lookup finds it and the API is not called again; whether it shows
                        // then depends on that row's canView.
                        messagesViewModel.insert(MessageDrop(id = msgId))
                    }
                    "Failed to get message  ${it}".logError()
                })
            }
        }
    }

    internal fun addMessage(msg: MessageDrop) {
        SLog.d("addMessage: ${msg.id}")
        val msgId = msg.id
        // A showable message is added only once per id; adding the same id again changes nothing,
        // while a message that can't be shown is taken off the map.
        if (msg.canShowOnMap()) {
            if (!mapMessages.containsKey(msgId)) {
                // Clears any leftover marker view with the same id before the new marker is added.
                map.markerViewManager.removeById(msgId)
                mapMessages[msgId] = msg
                map.addMessage(msg)
                callback.onAdded(msg)
                postProcessMessage(msg)
                SLog.d("addMessage ${msg.text}")
                map.cluster()
            }
        } else {
            // Removes the message from every layer, so a message that was shown before and can no
            // longer be shown disappears.
            map.markerViewManager.removeById(msgId)
            map.removeMessage(msgId)
            map.cluster()
            mapMessages.remove(msgId)
        }

    }

    /**
     * The new location is not used; the callback is told only for messages already on the map.
     */
    private fun onMessageMove(msgId: String, moveTo: GeoLocation) {
        val msg = mapMessages[msgId]
        msg?.let {
            callback.onMoved(msg)
        }
    }

    /**
     * Ids not in mapMessages are ignored, so an exit for a message that was never shown does not
     * call the callback.
     */
    private fun onRemoveMessage(msgId: String) {
        val msg = mapMessages[msgId]
        msg?.let {
            mapMessages.remove(msgId)
            map.removeMessage(msgId)
            map.cluster()
            callback.onRemoved(msg)
        }
    }

    private fun onMessageClick(item: MessageDrop) {
        callback.onMessageClick(item)
    }

    /**
     * Called only for newly added messages, so each message triggers at most one nearby
     * notification while it stays on the map.
     */
    private fun postProcessMessage(msg: MessageDrop) {
        if (msg.isUnreadMessage()) {
            notificationManager.notifyUnreadMessageNearby(msg)
        }
    }

    /**
     * All callbacks run from GeoFire or cluster events, with the message already added or already
     * removed.
     */
    interface Callback {
        fun onAdded(msg: MessageDrop)
        fun onMoved(msg: MessageDrop)
        fun onRemoved(msg: MessageDrop)
        fun onMessageClick(msg: MessageDrop)
        fun onMessageClusterClick(messages: List<MessageDrop>)
    }
}
