package com.tormedex.msgdrops.mapdrop

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The device's geocoding service for the tests: every place has a street named after its position. */
@Implements(Geocoder::class)
class ShadowStreetGeocoder {

    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.getDefault()).apply { setAddressLine(0, streetAt(latitude, longitude)) })

    companion object {
        fun streetAt(latitude: Double, longitude: Double) = String.format(Locale.US, "Via %.3f, %.3f", latitude, longitude)
    }
}
