/*
 * Holds optional profile fields for a user update, mapped to snake_case JSON names and made
 * Parcelable by hand. The parcel write and read sides depend on the same field order.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserUpdate(
    @Json(name = "photo_url") var photoUrl: String? = null,
    @Json(name = "first_name") var firstName: String? = null,
    @Json(name = "last_name") var lastName: String? = null,
    var bio: String? = null,
):  Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The strings are written in constructor order, and createFromParcel reads them back by
     * position, so both sides must change together. Null fields come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(photoUrl)
        writeString(firstName)
        writeString(lastName)
        writeString(bio)
    }

    companion object CREATOR : Parcelable.Creator<UserUpdate> {
        override fun createFromParcel(parcel: Parcel) = UserUpdate(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<UserUpdate?>(size)
    }
}
