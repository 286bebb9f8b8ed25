/*
 * Holds the settings for one map marker as mutable properties with defaults, and turns them into a
 * MarkerView through createMarker, which refuses to build one until a position has been set.
 */
package com.tormedex.msgdrops.framework.project.map.view

import com.tormedex.msgdrops.framework.project.map.exception.InvalidMarkerPositionException
import com.tormedex.msgdrops.framework.project.map.model.Icon
import com.google.android.gms.maps.model.LatLng

/**
 * Class for marker options
 */
class MarkerViewOptions(
    var id: String = "",
    var position: LatLng? = null,
    var snippet: String? = null,
    var title: String? = null,
    var icon: Icon? = null,
    var isFlat: Boolean = false,
    var isClickable: Boolean = true,
    var alpha: Float = 1.0f,
    var tilt: Float = 0.0f,
    var rotation: Float = 0.0f,
    var isVisible: Boolean = true,
    var adjustScale: Boolean = true,
    var isCluster: Boolean = false,
    var animate: Boolean = false,
    var selected: Boolean = false,
    var anchorU: Float = 0.5f,
    var anchorV: Float = 1.0f,
    var offsetX: Float = -1.0f,
    var offsetY: Float = -1.0f,
    var infoWindowAnchorU: Float = 0.5f,
    var infoWindowAnchorV: Float = 0.0f
) {

    companion object {
        const val CLUSTER_ID = "cluster"
    }

    // create marker view object
    fun createMarker(): MarkerView {
        // Position is the one required setting: while it is still null, createMarker throws
        // InvalidMarkerPositionException instead of building a marker.
        if (position == null) {
            throw InvalidMarkerPositionException()
        }
        return MarkerView(this)
    }
}
