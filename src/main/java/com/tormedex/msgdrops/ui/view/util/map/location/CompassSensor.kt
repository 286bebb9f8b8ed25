/*
 * Reads the device rotation vector sensor and reports the compass bearing in degrees to a
 * Listener. The constructor keeps the default rotation vector sensor only if one is listed.
 * Without it, hasCompassSensor is false and onResume and onPause do nothing. onResume registers
 * for events and onPause unregisters, and isPaused prevents a duplicate registration. Each
 * accepted event becomes an azimuth from 0 to 360, throttled to one per UPDATE_RATE_MS.
 */
package com.tormedex.msgdrops.ui.view.util.map.location

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.tormedex.msgdrops.framework.generic.util.SLog

/** This class is here to encapsulate all compass sensor interfacing.
 */
class CompassSensor(context: Context, private val listener: CompassSensor.Listener) :
	SensorEventListener {

	interface Listener {
		fun onBearingChanged(degrees: Float)
	}

	private val mSensorManager: SensorManager
	private var rotationVector: Sensor? = null

	/** Used to throttle bearing updates to the Listener.	 */
	private var mCompassUpdateNextTimestamp: Long = 0

	var isPaused: Boolean = true
		private set
	private var myBearingTrackingMode: Int = 0

	var rotMat: FloatArray = FloatArray(9)

	var currentDegree: Float = 0.toFloat()
		private set

	val hasCompassSensor: Boolean
		get() = rotationVector != null

	var trackingMode: Int
		get() = myBearingTrackingMode
		set(value) {
			myBearingTrackingMode = value
		}

	init {
		mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
		var found = false
		// Every listed sensor is logged, not only the rotation vector one.
		mSensorManager.getSensorList(Sensor.TYPE_ALL)?.forEach {
			if(it.type == Sensor.TYPE_ROTATION_VECTOR) {
				found = true
			}

			SLog.i("Sensor: name=${it.name} type=${it.stringType}")
		}

		if(found) {
			rotationVector = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
		}
	}

	fun onResume() {
		if(rotationVector != null) {
			if(isPaused) {
				mSensorManager.registerListener(this, rotationVector, SensorManager.SENSOR_DELAY_GAME)
			}

			isPaused = false
		}
	}

	fun onPause() {
		if(rotationVector != null) {
			if(!isPaused) {
				mSensorManager.unregisterListener(this, rotationVector)
			}

			isPaused = true
		}
	}

	override fun onSensorChanged(event: SensorEvent) {
		if(isPaused) {
			return
		}
		val now = SystemClock.elapsedRealtime()
		// After an accepted event, further events are dropped for UPDATE_RATE_MS. The next allowed
		// time is set even when no callback fires.
		if(now < mCompassUpdateNextTimestamp) {
			return
		}

		if(event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) {
			return
		}
		// calculate the rotation matrix
		val orientation = FloatArray(3)

		SensorManager.getRotationMatrixFromVector(rotMat, event.values)
		SensorManager.remapCoordinateSystem(rotMat, SensorManager.AXIS_X, SensorManager.AXIS_Y, rotMat)
		SensorManager.getOrientation(rotMat, orientation)
		// orientation[0] is the azimuth in radians from -π to π. Negative degrees are wrapped, so
		// -90 becomes 270.
		var bearing = Math.toDegrees(orientation[0].toDouble()).toFloat()
		if(bearing < 0) {
			bearing += 360f
		}

		// The listener is told only when the rounded degree changes: 44.4 to 44.6 fires (44 to
		// 45), while 44.1 to 44.4 does not. currentDegree still updates in both cases.
		val oldRoundedBearing = Math.round(currentDegree)
		currentDegree = bearing
		if(Math.round(bearing) != oldRoundedBearing) {
			listener.onBearingChanged(currentDegree)
		}
		mCompassUpdateNextTimestamp = now + UPDATE_RATE_MS
	}

	override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {

	}

	companion object {

		private const val UPDATE_RATE_MS = 500 // in milliseconds
	}
}
