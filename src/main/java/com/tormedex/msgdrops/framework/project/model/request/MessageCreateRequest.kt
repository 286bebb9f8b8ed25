/*
 * Describes a new message with an optional media type, text, location, visibility, category and
 * the list it is shared with. Moshi serializes it to JSON, and Android components pass it as a
 * Parcelable. The parcel order must be the same in writeToParcel and createFromParcel, with LatLng
 * written through its own methods between text and visibility.
 */
package com.tormedex.msgdrops.framework.project.model.request

import android.os.Parcel
import android.os.Parcelable
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageCreateRequest(
    @Json(name = "media_type")
    var mediaType: String? = null,
    var text: String,
    var location: LatLng,
    var visibility: String,
    var category: String,
    @Json(name = "shared_with")
    val sharedWith: List<String> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaType)
        parcel.writeString(text)
        location.writeToParcel(parcel, flags)
        parcel.writeString(visibility)
        parcel.writeString(category)
        parcel.writeStringList(sharedWith)
    }

    companion object CREATOR : Parcelable.Creator<MessageCreateRequest> {
        override fun createFromParcel(parcel: Parcel): MessageCreateRequest {
            // mediaType is read without !! because it may be null; the other strings and the list
            // are asserted non-null.
            return MessageCreateRequest(
                parcel.readString(),
                parcel.readString()!!,
                LatLng.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<MessageCreateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
