package com.tormedex.msgdrops.framework.project.map.util

/** A point of the spherical Mercator projection, in metres north and east of its origin. */
class ProjectedMeters(val northing: Double, val easting: Double)
