/*
 * String keys for the two distance units, kilometres and miles.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object DistanceUnit {
    const val KM = "km"
    const val MILE = "mile"
}
