/*
 * Holds a latitude and longitude, built from Maps, GeoFire or Android Location points, and
 * converts back to both Maps LatLng types. The no-argument constructor and mutable fields suit
 * Firebase mapping, while @Exclude keeps the converted getters out of serialized data.
 */
package com.tormedex.msgdrops.framework.project.map.model

import android.location.Location

import com.firebase.geofire.GeoLocation
import com.google.firebase.database.Exclude

class LatLng {

    var latitude = 0.0
    var longitude = 0.0

    constructor() {}
    /**
     * A null point leaves both coordinates at 0.0.
     */
    constructor(point: com.google.android.gms.maps.model.LatLng?) {
        if (point != null) {
            latitude = point.latitude
            longitude = point.longitude
        }
    }

    constructor(location: GeoLocation) : this(location.latitude, location.longitude)
    constructor(location: Location) : this(location.latitude, location.longitude)

    constructor(lat: Double, lng: Double) {
        latitude = lat
        longitude = lng
    }

    @get:Exclude
    val gLatLng: com.google.android.gms.maps.model.LatLng
        get() = com.google.android.gms.maps.model.LatLng(latitude, longitude)

    @get:Exclude
    val gULatLng: com.google.maps.model.LatLng
        get() = com.google.maps.model.LatLng(latitude, longitude)

    /**
     * For example, latitude 1.5 and longitude 2.0 give "[1.5,2.0]".
     */
    override fun toString(): String {
        return "[$latitude,$longitude]"
    }
}
