/*
 * Map helpers. They switch off all built-in controls, apply day or night JSON styles from raw
 * resources, compute geohashes, animate the camera, and draw distance labels. The themed style
 * follows Context.isNightMode. animateBearing centres on the last known device location only when
 * location tracking is on in UserPrefs and a location exists; otherwise it keeps the current
 * camera target. addDistanceLabelMarker renders the distance between two points as an icon and
 * places it midway between them.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.content.Context
import androidx.annotation.RawRes
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.computeMidPoint
import com.tormedex.msgdrops.framework.generic.util.toDistanceString
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.main.App
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.core.GeoHash
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.ui.IconGenerator

fun GoogleMap.disableAllUi() {
    val uiSettings = uiSettings
    uiSettings.isAllGesturesEnabled = false
    uiSettings.isScrollGesturesEnabled = false
    uiSettings.isRotateGesturesEnabled = false
    uiSettings.isCompassEnabled = false
    uiSettings.isZoomControlsEnabled = false
    uiSettings.isZoomGesturesEnabled = false
    uiSettings.isMyLocationButtonEnabled = false
    uiSettings.isIndoorLevelPickerEnabled = false
    uiSettings.isMapToolbarEnabled = false
}

fun GoogleMap.applyThemedStyle(ctx: Context) {
    // The style is chosen once per call, so it does not follow later theme changes unless the
    // function is called again.
    val styleId = if(ctx.isNightMode()) R.raw.map_style_night else R.raw.map_style_day
    this.applyStyle(ctx, styleId)
}

fun GoogleMap.applyDayStyle(ctx: Context) {
    this.applyStyle(ctx, R.raw.map_style_day)
}

fun GoogleMap.applyStyle(ctx: Context, @RawRes styleId: Int) {
    setMapStyle(MapStyleOptions.loadRawResourceStyle(ctx, styleId))
}

fun LatLng.toHash() : String {
    // The geohash is built with GeoHash's own default precision.
    return GeoHash(GeoLocation(latitude, longitude)).geoHashString
}

fun AwesomeMap.animateBearing(bearing: Float = -1f, zoom: Float = -1f, animationDuration: Int = 400, stopAnimation: Boolean = false) {
    // Centring falls back to the current camera target in two cases: when tracking is off, and
    // when no location is known yet.
    val location = if (UserPrefs.getInstance().isLocationTracking) {
        App.getInstance().lastKnownLocation?.toGLatLng() ?: cameraPosition.target
    } else {
        cameraPosition.target
    }
    if (stopAnimation) this.stopAnimation()
    // Tilt is always reset to 0. Bearing and zoom, including the -1 defaults, are passed to
    // animateCamera unchanged.
    animateCamera(location, zoom, 0f, bearing, animationDuration, true)
}

fun GoogleMap.addDistanceLabelMarker(ctx: Context, p1: LatLng, p2: LatLng): Marker? {
    val generator = IconGenerator(ctx)
    generator.setBackground(ctx.getDrawable(R.drawable.bg_distance_label))
    generator.setTextAppearance(R.style.Tv_12_White)

    // SphericalUtil returns metres along the great circle, and toDistanceString formats that value
    // for the label.
    val distance = SphericalUtil.computeDistanceBetween(p1, p2).toDistanceString()
    val icon = generator.makeIcon(distance)

    // A flat marker anchored at its centre sits exactly on the midpoint and turns with the map.
    return addMarker(MarkerOptions()
        .position(computeMidPoint(p1, p2))
        .flat(true)
        .anchor(0.5f, 0.5f)
        .icon(BitmapDescriptorFactory.fromBitmap(icon)))
}
