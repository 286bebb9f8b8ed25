/*
 * Holds a user reference made of four strings. `Notification` embeds it as `sender` under the
 * "sender_" column prefix. `photoUrl` is keyed "photo_thumbnail_url" for Gson, Firestore and
 * Moshi. `writeToParcel` and `CREATOR.createFromParcel` handle the four strings in the same order,
 * and `Notification`'s own parceling relies on that order.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Owner(
        var uid: String = "",
        var username: String = "",
        var name: String = "",
        @field:SerializedName("photo_thumbnail_url") @get:PropertyName("photo_thumbnail_url") @set:PropertyName("photo_thumbnail_url") @Json(name = "photo_thumbnail_url") var photoUrl: String = ""): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes exactly four strings with no header, so the enclosing `Notification` parcel reads
     * them back inline.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uid)
        dest.writeString(username)
        dest.writeString(name)
        dest.writeString(photoUrl)
    }

    companion object CREATOR : Parcelable.Creator<Owner> {
        override fun createFromParcel(parcel: Parcel): Owner {
            // Reads must keep the write order: uid, username, name, photoUrl.
            val uid = parcel.readString()!!
            val username = parcel.readString()!!
            val name = parcel.readString()!!
            val photoThumbnailUrl = parcel.readString()!!
            return Owner(uid, username, name, photoThumbnailUrl)
        }

        override fun newArray(size: Int): Array<out Owner?> = arrayOfNulls(size)
    }

}
