/*
 * Holds a message's pickup, like and keepsake counts, mapped to snake_case JSON keys and carried
 * through a Parcel as three ints.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
 data class MessageStats(
  @Json(name="pickup_count")
  var pickupCount: Int = 0,
  @Json(name="likes_count")
  var likesCount: Int = 0,
  @Json(name="keepsake_count")
  var keepsakeCount: Int = 0
) : Parcelable{

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(pickupCount)
    parcel.writeInt(likesCount)
    parcel.writeInt(keepsakeCount)
  }

  override fun describeContents(): Int {
    // No file descriptors are written, so no flags are reported.
    return 0
  }

  companion object CREATOR : Parcelable.Creator<MessageStats> {
    override fun createFromParcel(parcel: Parcel): MessageStats {
      // Reads back by position, so this order must match writeToParcel's: pickup, likes, keepsake.
      return MessageStats(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
      )
    }

    override fun newArray(size: Int): Array<MessageStats?> {
      return arrayOfNulls(size)
    }
  }
}
