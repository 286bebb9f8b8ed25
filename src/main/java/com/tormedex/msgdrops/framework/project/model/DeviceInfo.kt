/*
 * Describes a device by name, type, OS and OS version, read from JSON through a generated Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// создание модели информации об устройстве

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    var device: String = "",
    @Json(name = "device_type") var deviceType: String = "",
    var os: String = "",
    @Json(name = "os_version") var osVersion: String = "",
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device)
        parcel.writeString(deviceType)
        parcel.writeString(os)
        parcel.writeString(osVersion)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceInfo> {
            // Reads the four strings in the same order writeToParcel wrote them; a null read fails
            // the non-null assertion and throws.
            override fun createFromParcel(parcelIn: Parcel) = DeviceInfo(
                parcelIn.readString()!!,
                parcelIn.readString()!!,
                parcelIn.readString()!!,
                parcelIn.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<DeviceInfo>(size)
        }
    }
}
