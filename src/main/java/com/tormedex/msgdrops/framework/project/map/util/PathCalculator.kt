/*
 * Measures each segment of a LatLng path in metres via SphericalUtil and builds a polyline
 * covering the path only up to a given distance along it.
 */
package com.tormedex.msgdrops.framework.project.map.util

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.SphericalUtil

object PathCalculator {

    /**
     * Expects one leg per segment, as from calculateLegsLengths, and appends into the passed
     * options; e.g. with legs [100, 200] and pathSection 150, it adds p0, p1, then the point a
     * quarter of the way from p1 to p2.
     */
    fun polylineUntilSection(path: List<LatLng>, legs: List<Double>, pathSection: Double, polylineOptions: PolylineOptions): PolylineOptions {
        var currentDistance = 0.0
        var passedDistance = 0.0
        for ((index, loc) in path.withIndex()) {
            polylineOptions.add(loc)
            if (index < path.size - 1) {
                val newLoc = path[index + 1]
                currentDistance += legs[index]
                if (pathSection < currentDistance) {
                    polylineOptions.add(SphericalUtil.interpolate(loc, newLoc, (pathSection - passedDistance) / legs[index]))
                    return polylineOptions
                }
                passedDistance += legs[index]
            }
        }
        // add the last point if the metric is bigger than the whole path.
        polylineOptions.add(path.last())
        return polylineOptions
    }

    fun calculateLegsLengths(path: List<LatLng>): List<Double> {
        val mLegsLengths = mutableListOf<Double>()
        for ((index, loc) in path.withIndex()) {
            if (index < path.size - 1) {
                mLegsLengths.add(SphericalUtil.computeDistanceBetween(loc, path[index + 1]))
            }
        }
        return mLegsLengths
    }
}
