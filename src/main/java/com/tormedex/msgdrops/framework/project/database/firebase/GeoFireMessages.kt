/*
 * Watches message locations near a point with a single GeoFire query on the message_location node.
 * The first start creates the query at the given location with a 5 km radius. stop removes the
 * listeners but keeps the query, so a later start reuses the old center and ignores its location
 * argument. Center changes are filtered by a minimum distance so that small moves do not restart
 * the query.
 */
package com.tormedex.msgdrops.framework.project.database.firebase

import android.location.Location
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.extensions.distanceTo
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.toGeoLocation
import com.firebase.geofire.GeoFire
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.GeoQuery
import com.firebase.geofire.GeoQueryEventListener
import com.google.android.gms.maps.model.LatLng

class GeoFireMessages {
    companion object {
        private const val INIT_RADIUS = 5.0
        private const val MIN_CENTER_UPDATE_THRESHOLD = 50.0
    }

    private var geoFireMessagesQuery: GeoQuery? = null
    private val geoFireMessages = GeoFire(FirebaseApi.messagesLocationRef)
    var isStarted = false
        private set
    fun getCenter(): GeoLocation? = geoFireMessagesQuery?.center

    fun start(firstLocation: LatLng, listener: GeoQueryEventListener) {
        // Calling start again while already started adds no second listener.
        if(!isStarted) {
            if(geoFireMessagesQuery == null) {
                geoFireMessagesQuery = geoFireMessages.queryAtLocation(
                    GeoLocation(firstLocation.latitude, firstLocation.longitude),
                    INIT_RADIUS
                )
            }
            geoFireMessagesQuery?.addGeoQueryEventListener(listener)
            isStarted = true
        }
    }

    fun stop() {
        geoFireMessagesQuery?.removeAllListeners()
        isStarted = false
    }

    fun setRadius(radius: Double) {
        geoFireMessagesQuery?.radius = radius
    }

    fun setCenter(location: Location) {
        setCenter(location.latitude, location.longitude)
    }

    fun setCenter(latLng: LatLng) {
        setCenter(latLng.latitude, latLng.longitude)
    }

    fun setCenter(lat: Double, lng: Double, force: Boolean = false) {
        // Only move the query center when it is far enough from the current one, unless forced
        val prevLocation = LatLng(lat, lng)
        // Stays 0 when there is no query or center yet, so an unforced call does nothing in that
        // case.
        var distance = 0.0
        geoFireMessagesQuery?.center?.let { curCenter ->
            curCenter.toGLatLng()?.let { distance = it.distanceTo(prevLocation) }
        }
        // For example, a new point 30 units from the current center is ignored unless force is
        // set, while one 50 or more away moves the query. The Location and LatLng overloads never
        // force.
        if(distance >= MIN_CENTER_UPDATE_THRESHOLD || force) {
            SLog.d("Setting center here")
            geoFireMessagesQuery?.center = prevLocation.toGeoLocation()
        }
    }
}
