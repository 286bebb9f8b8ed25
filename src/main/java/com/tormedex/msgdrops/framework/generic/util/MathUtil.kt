package com.tormedex.msgdrops.framework.generic.util

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Spherical helpers for SphericalUtil (angles in radians).
 */
object MathUtil {
    /** Wraps n into [min, max). */
    fun wrap(n: Double, min: Double, max: Double): Double =
        if (n >= min && n < max) n else ((n - min) % (max - min) + (max - min)) % (max - min) + min

    /** Haversine: sin²(x / 2). */
    fun hav(x: Double): Double = sin(x * 0.5).let { it * it }

    /** Inverse of hav. */
    fun arcHav(x: Double): Double = 2 * asin(sqrt(x))

    /** Haversine of the central angle between two points. */
    fun havDistance(lat1: Double, lat2: Double, dLng: Double): Double =
        hav(lat1 - lat2) + hav(dLng) * cos(lat1) * cos(lat2)
}
