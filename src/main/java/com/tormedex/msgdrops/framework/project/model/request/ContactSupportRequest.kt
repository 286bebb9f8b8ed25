/*
 * Holds a support message with its text, type, language, app version and device details. Moshi
 * serializes it to JSON, using snake_case keys for the last two fields, and Android parcels it
 * field by field. writeToParcel and createFromParcel must keep the same field order, with
 * DeviceInfo using its own parcel methods in the last position.
 */
package com.tormedex.msgdrops.framework.project.model.request

import android.os.Parcel
import android.os.Parcelable
import com.tormedex.msgdrops.framework.project.model.DeviceInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactSupportRequest(
    var text: String = "",
    var type: String = "",
    var language: String = "",
    @Json(name = "app_version")
    var appVersion: String,
    @Json(name = "device_info")
    var deviceInfo: DeviceInfo
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(type)
        parcel.writeString(language)
        parcel.writeString(appVersion)
        deviceInfo.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ContactSupportRequest> {
        override fun createFromParcel(parcel: Parcel): ContactSupportRequest {
            // The !! assertions make a null string read from the parcel throw instead of falling
            // back to the empty-string defaults.
            return ContactSupportRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                DeviceInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ContactSupportRequest?> {
            return arrayOfNulls(size)
        }
    }
}
