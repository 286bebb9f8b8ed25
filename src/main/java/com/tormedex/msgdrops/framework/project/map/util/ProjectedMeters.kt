package com.tormedex.msgdrops.framework.project.map.util

/**
 * A point in spherical Mercator metres: northing (y) first, then easting (x).
 */
data class ProjectedMeters(val northing: Double, val easting: Double)
