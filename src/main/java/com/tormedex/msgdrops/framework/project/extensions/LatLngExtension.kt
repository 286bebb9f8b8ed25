/*
 * Converts between Google Maps LatLng, the project's LatLng model, GeoFire GeoLocation and Android
 * Location, using only latitude and longitude. Address and city lookups are forwarded to
 * GeocoderApi with the callback, and distanceTo measures in metres.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.location.Address
import android.location.Location
import com.tormedex.msgdrops.framework.project.utils.GeocoderApi
import com.firebase.geofire.GeoLocation
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

fun LatLng.getAddress(callback: (Address?) -> Unit) {
    GeocoderApi.getAddress(this.latitude, this.longitude, callback)
}

fun LatLng.getCity(callback: (String?) -> Unit) {
    GeocoderApi.getCity(this.latitude, this.longitude, callback)
}

fun LatLng.distanceTo(to: LatLng): Double {
    // The result is the great-circle distance in metres.
    return SphericalUtil.computeDistanceBetween(this, to)
}

fun LatLng.toLatLng(): com.tormedex.msgdrops.framework.project.model.LatLng {
    return com.tormedex.msgdrops.framework.project.model.LatLng(latitude, longitude)
}

fun LatLng.toGeoLocation(): GeoLocation {
    return GeoLocation(latitude, longitude)
}

fun GeoLocation.toGLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

fun com.tormedex.msgdrops.framework.project.model.LatLng.toGLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * Only latitude and longitude are kept; altitude, accuracy, time and the other Location fields are
 * dropped.
 */
fun Location.toLatLng(): com.tormedex.msgdrops.framework.project.model.LatLng {
    return com.tormedex.msgdrops.framework.project.model.LatLng(latitude, longitude)
}

fun Location.toGLatLng(): LatLng {
    return LatLng(latitude, longitude)
}
