/*
 * Number helpers for media and display: digit counting, alpha on colors, seconds as clock strings,
 * rotation-aware sizes, EXIF orientation to degrees, and linear range mapping, which toArgb(Float)
 * uses to scale alpha.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import android.graphics.Color
import android.media.ExifInterface
import android.util.Size

import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.log10

fun Int.length(): Int {
	return when {
		// Counts decimal digits without the sign: 12345 gives log10 ≈ 4.09, so 5, and -12 gives 2.
		// Zero is handled apart because log10(0) is negative infinity.
		this != 0 -> 1 + log10(abs(this.toDouble())).toInt()
		else -> 1
	}
}

fun Int.toArgb(alpha: Float): Int {
	// An alpha of 0.5 maps to 127.5, which toInt truncates to 127; values outside 0..1 are not
	// clamped.
	return toArgb(alpha.map(0.0f, 1.0f, 0f, 255f).toInt())
}

fun Int.toArgb(alpha: Int): Int {
	return Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
}

fun Int.toHoursMinuteSecondsTimeFormat(): String {
	// For 3725 seconds: 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, giving
	// "01:02:05".
	val millis = this.toLong() * 1000
	return String.format(Locale.getDefault(),
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millis),
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
}

/**
 * Hours are dropped, so 3725 seconds gives "02:05".
 */
fun Int.toTimeFormat(): String {
	val millis = this.toLong() * 1000
	return String.format(Locale.getDefault(),
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
}

/**
 * The receiver is a rotation in degrees. At 90 or 270, 1920x1080 becomes 1080x1920, and any other
 * value throws.
 */
fun Int.toSize(width: Int, height: Int): Size {
	return when (this) {
		0, 180 -> Size(width, height)
		90, 270 -> Size(height, width)

		else -> throw Exception("The rotation '$this' is not a valid value.")
	}
}

fun Int.exifToDegrees(): Int {
	return when (this) {
		ExifInterface.ORIENTATION_ROTATE_90 -> 90
		ExifInterface.ORIENTATION_ROTATE_180 -> 180
		ExifInterface.ORIENTATION_ROTATE_270 -> 270

		else -> 0
	}
}

fun Double.map(inMin: Double, inMax: Double, outMin: Double, outMax: Double): Double {
	// A linear rescale: 0.5 from 0..1 to 0..255 gives 127.5. If inMin equals inMax the division by
	// zero yields infinity or NaN.
	return (this - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
}

fun Float.map(inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float {
	return (this - inMin) * (outMax - outMin) / (inMax - inMin) + outMin
}

fun Int.map(inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float = toFloat().map(inMin, inMax, outMin, outMax)

@JvmName("mapValue") fun map(x: Float, inMin: Float, inMax: Float, outMin: Float, outMax: Float): Float = x.map(inMin, inMax, outMin, outMax)

fun Int.minutesToSeconds(): Int {
	return this * 60
}
