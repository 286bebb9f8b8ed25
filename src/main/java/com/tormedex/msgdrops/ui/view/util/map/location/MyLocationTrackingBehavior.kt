/*
 * Applies each fix at once: latLng becomes the new position, previousLocation the old one and
 * interpolatedLocation their midpoint, then the accuracy animation restarts.
 */
package com.tormedex.msgdrops.ui.view.util.map.location

import android.location.Location
import android.os.SystemClock
import com.tormedex.msgdrops.ui.view.util.map.base.MyLocationBehavior
import com.google.android.gms.maps.model.LatLng

class MyLocationTrackingBehavior(listener: MyLocationBehavior.Listener) :
	MyLocationBehavior(listener) {
	override fun updateLatLng(location: android.location.Location) {
		// The first fix seeds latLng, so old and new coincide and the midpoint equals the fix.
		if(latLng == null) {
			latLng = LatLng(location.latitude, location.longitude)
			locationUpdateTimestamp = SystemClock.elapsedRealtime()
		}

		val oldLocationUpdateTimestamp = locationUpdateTimestamp
		locationUpdateTimestamp = SystemClock.elapsedRealtime()
		if(oldLocationUpdateTimestamp != 0L) {
			locationUpdateTimestamp - oldLocationUpdateTimestamp
		}

		val oldLatLon = latLng!!
		previousLocation = oldLatLon

		val newLatLng = LatLng(location.latitude, location.longitude)

		latLng = newLatLng
		// The midpoint is a plain average of degrees, so latitudes 10 and 12 give 11.
		interpolatedLocation = LatLng(
			(newLatLng.latitude + oldLatLon.latitude) / 2.0,
			(newLatLng.longitude + oldLatLon.longitude) / 2.0)

		updateAccuracy(location)
	}
}
