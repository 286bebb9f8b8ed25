package com.tormedex.msgdrops.framework.project.model

import com.firebase.geofire.core.GeoHash

/**
 * An existing hash is kept even if the coordinates changed.
 */
fun LatLng.generateHash() {
    if (hash == null) {
        hash = GeoHash(latitude, longitude).geoHashString
    }
}
