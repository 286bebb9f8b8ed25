/*
 * Holds the location and accuracy state shared by the map's my-location behaviors. Subclasses
 * supply updateLatLng(Location) and call updateAccuracy, which animates accuracy changes while the
 * accuracy field jumps straight to the new value.
 */
package com.tormedex.msgdrops.ui.view.util.map.base

import android.animation.ValueAnimator
import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Base class for the behaviors that show your location on the map,
 * both when not tracking and when tracking.
 */
abstract class MyLocationBehavior(protected val listener: MyLocationBehavior.Listener) {
	protected var locationUpdateTimestamp: Long = 0
	var latLng: LatLng? = null
		protected set
	var accuracyAnimator: ValueAnimator? = null
		private set

	protected var interpolatedLocation: LatLng? = null
	protected var previousLocation: LatLng? = null
	var accuracy: Float = 0.0F
		private set

	interface Listener

	fun updateLatLng(lat: Double, lng: Double) {
		latLng = LatLng(lat, lng)
	}

	abstract fun updateLatLng(location: android.location.Location)

	/**
	 * Animator values are accuracy times ten. If an earlier animation is still running, accuracy
	 * is read from its current value, so the new animation continues from there: 50→100 at 75
	 * gives 7.5.
	 */
	protected fun updateAccuracy(location: android.location.Location) {
		accuracyAnimator?.let {
			if(it.isRunning) {
				accuracy = (it.animatedValue as Float) / 10
				it.end()
			}
		}

		accuracyAnimator = ValueAnimator.ofFloat(accuracy * 10, location.accuracy * 10)
		accuracyAnimator ?.let {
			it.duration = 750
		}
		accuracyAnimator?.start()
		accuracy = location.accuracy
	}
}
