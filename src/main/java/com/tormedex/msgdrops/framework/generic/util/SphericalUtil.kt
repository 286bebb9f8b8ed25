/*
 * Converts meter distances into the user's preferred unit and into labelled strings, and computes
 * headings, turn angles, angular distance and midpoints for LatLng points. toDistanceString takes
 * its number from convertFromMeters and repeats that function's thresholds to pick the suffix, so
 * both must change together.
 */
package com.tormedex.msgdrops.framework.generic.util

import com.tormedex.msgdrops.framework.generic.extensions.length
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.google.android.gms.maps.model.LatLng
import com.shaji.kotlina.extension.generic.toNumberString
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

inline fun Double.toDistanceString(
    measureUnit: String = UserPrefs.getInstance().distanceUnit,
    forceShortUnit: Boolean = false,
    decimals: Int = 2
): String {
    val num = this.convertFromMeters(measureUnit, forceShortUnit)
    // Miles switch at 1000 ft: 200 m gives 656.168 ft and 500 m gives about 0.311 mi.
    // forceShortUnit keeps ft or m.
    val measure = when (measureUnit) {
        "mile" -> if (!forceShortUnit && this * 3.28084 >= 1000.0) "mi" else "ft"
        else -> if (!forceShortUnit && this >= 1000.0) "km" else "m"
    }
    return if (num.toInt().length() > 4) "${num.toNumberString(0)}$measure"
    else "${num.toNumberString(decimals)}$measure"
}

inline fun Double.convertFromMeters(
    measureUnit: String = UserPrefs.getInstance().distanceUnit,
    forceShortUnit: Boolean = false
): Double {
    // Only "km" and "mile" convert, and other units return the meters unchanged. With "km", values
    // under 1000 stay in meters.
    return when (measureUnit) {
        "km" -> if (!forceShortUnit && this >= 1000.0) this / 1000.0 else this
        else -> {
            var num = this
            if (measureUnit == "mile") {
                num = if (!forceShortUnit && this * 3.28084 >= 1000.0) {
                    this * 0.000621371
                } else {
                    this * 3.28084
                }
            }
            num
        }
    }
}

fun computeHeading360(from: LatLng, to: LatLng) = computeHeading(from, to, 0.0, 360.0)

/**
 * Gives the initial great-circle bearing in degrees. atan2 yields -180..180 before MathUtil.wrap
 * receives min and max.
 */
inline fun computeHeading(from: LatLng, to: LatLng, min: Double = -180.0, max: Double = 180.0): Double {
    val lat1 = Math.toRadians(from.latitude)
    val lng1 = Math.toRadians(from.longitude)
    val lat2 = Math.toRadians(to.latitude)
    val lng2 = Math.toRadians(to.longitude)
    return MathUtil.wrap(
        Math.toDegrees(
            atan2(
                y = sin(lng2 - lng1) * cos(lat2),
                x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lng2 - lng1)
            )
        ), min, max
    )
}

// Angle at p2 between the directions towards p1 and p3
fun computeAngle(p1: LatLng, p2: LatLng, p3: LatLng): Double {
    val a = computeHeading360(p2, p1)
    val c = computeHeading360(p2, p3)
    val angle = c - a
    // Gives (a - c) mod 360: a=10, c=100 gives 270; a=100, c=10 gives 90; equal headings give 0.
    if (a < c) {
        return 360 - abs(angle)
    }
    return abs(angle)
}

/**
 * Returns an angular distance in radians, not a bearing, from inputs given in degrees.
 */
fun computeDirectionalBearing(fromLat: Double, fromLon: Double, toLat: Double, toLon: Double): Double {
    return distanceRadians(
        Math.toRadians(fromLat),
        Math.toRadians(fromLon),
        Math.toRadians(toLat),
        Math.toRadians(toLon)
    )
}

// Computes the distance between two points given as (latitude, longitude) pairs
// in radians
private fun distanceRadians(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    return MathUtil.arcHav(MathUtil.havDistance(lat1, lat2, lng1 - lng2))
}

fun computeDirectionalBearing(from: LatLng, to: LatLng, bearing: Double): Double {
    return computeDirectionalBearing(bearing, computeHeading360(from, to))
}

fun computeDirectionalBearing(h1: Double, h2: Double): Double {
    val angle = h2 - h1
    // Uses the same mod-360 rule: h1=30, h2=90 gives 300; h1=90, h2=30 gives 60.
    if (h1 < h2) {
        return 360 - abs(angle)
    }
    return abs(angle)
}

/**
 * Takes a plain average of degrees, not a spherical midpoint, so longitudes 179 and -179 give 0.
 */
fun computeMidPoint(p1: LatLng, p2: LatLng): LatLng {
    return LatLng((p1.latitude + p2.latitude) / 2, (p1.longitude + p2.longitude) / 2)
}

/**
 * Values up to 180 pass unchanged; larger ones go through map from 180..360 onto -180..0.
 */
inline fun Double.bearingToHeading(): Double = if (this > 180.0) this.map(180.0, 360.0, -180.0, 0.0) else this
