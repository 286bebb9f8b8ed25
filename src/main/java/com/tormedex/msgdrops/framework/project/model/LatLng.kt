/*
 * Holds a latitude and longitude pair that can be sent as a Parcelable, with an optional geohash
 * string computed on demand.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import com.firebase.geofire.core.GeoHash

// создание модели широты и долготы

@JsonClass(generateAdapter = true)
data class LatLng(
    val latitude: Double,
    val longitude: Double
) : Parcelable {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy;
     * writeToParcel does not write it, so an unparcelled copy starts with a null hash.
     */
    var hash: String? = null

    private constructor(parcelIn: Parcel) : this(
        latitude = parcelIn.readDouble(),
        longitude = parcelIn.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(parcelIn: Parcel) = LatLng(parcelIn)

            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}

fun LatLng.generateHash() {
    if (hash == null) {
        hash = GeoHash(latitude, longitude).geoHashString
    }
}
