/*
 * Builds new PolylineOptions that copy a template's styling, then adds a given list of points. One
 * styled template can therefore yield many separate lines.
 */
package com.tormedex.msgdrops.framework.project.extensions.map

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

fun PolylineOptions.toPolylineOptions(points:List<LatLng>):PolylineOptions {
    val polylineOptions =  copyPolylineOptions()
    polylineOptions.addAll(points)
    return polylineOptions
}

/**
 * Only the style is copied; the template's points are left behind.
 */
fun PolylineOptions.copyPolylineOptions(): PolylineOptions {
    return PolylineOptions()
        .color(color)
        .width(width)
        .startCap(startCap)
        .endCap(endCap)
        .clickable(isClickable)
        .jointType(jointType)
        .visible(isVisible)
        .pattern(pattern)
}
