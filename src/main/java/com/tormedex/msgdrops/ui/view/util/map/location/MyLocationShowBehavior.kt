/*
 * Animates the shown location toward each new fix instead of jumping. The first fix seeds latLng
 * and the timestamp. Each call restarts the accuracy animation, ends any running move animator and
 * starts a new one from the current latLng to the fix, then moves latLng to their midpoint.
 */
package com.tormedex.msgdrops.ui.view.util.map.location

import android.animation.ValueAnimator
import android.location.Location
import android.os.SystemClock
import com.tormedex.msgdrops.ui.view.util.map.MarkerCoordinateAnimatorListener
import com.tormedex.msgdrops.ui.view.util.map.base.MyLocationBehavior
import com.google.android.gms.maps.model.LatLng

class MyLocationShowBehavior(listener: MyLocationBehavior.Listener) :
	MyLocationBehavior(listener) {

	private var locationChangeAnimator: ValueAnimator? = null

	override fun updateLatLng(location: Location) {
		latLng = latLng ?: LatLng(location.latitude, location.longitude).also {
			locationUpdateTimestamp = SystemClock.elapsedRealtime()
		}
		previousLocation = latLng

		val newLocation = LatLng(location.latitude, location.longitude)

		updateAccuracy(location)

		val oldLocationUpdateTimestamp = locationUpdateTimestamp
		locationUpdateTimestamp = SystemClock.elapsedRealtime()
		// The animation length scales with the gap between fixes: fixes 1000 ms apart give 1300,
		// then 1560 ms of animation. On the first fix the gap is near zero.
		val timeToNextUpdate = ((locationUpdateTimestamp - oldLocationUpdateTimestamp) * 1.3).toLong()

		interpolatedLocation = LatLng(
			(newLocation.latitude + latLng!!.latitude) / 2.0,
			(newLocation.longitude + latLng!!.longitude) / 2.0)

		// Ending the old animator jumps it to its final value before it is replaced.
		locationChangeAnimator?.let {
			it.end()
			locationChangeAnimator = null
		}

		locationChangeAnimator = ValueAnimator.ofFloat(0f, 1f)
		locationChangeAnimator?.let {
			it.duration = (timeToNextUpdate * 1.2).toLong()
		}

		locationChangeAnimator?.addUpdateListener(MarkerCoordinateAnimatorListener(this,
			latLng!!, newLocation, object: MarkerCoordinateAnimatorListener.Listener {
			override fun onUpdate() {
			}
		}))

		locationChangeAnimator?.start()
		latLng = LatLng((newLocation.latitude + latLng!!.latitude) / 2.0,
			(newLocation.longitude + latLng!!.longitude) / 2.0)
	}
}
