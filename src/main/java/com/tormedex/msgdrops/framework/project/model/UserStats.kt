/*
 * Holds three counters for a user, mapped to snake_case JSON keys by Moshi and written to an
 * Android Parcel as three longs.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserStats(
    @Json(name = "messages_count") var messagesCount: Long = 0,
    @Json(name = "following_count") var followingCount: Long = 0,
    @Json(name = "followers_count") var followersCount: Long = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(messagesCount)
            writeLong(followingCount)
            writeLong(followersCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStats> = object : Parcelable.Creator<UserStats> {
            // Reads the longs in the same order writeToParcel wrote them: messages, following,
            // then followers. Changing one order without the other mixes up the counts.
            override fun createFromParcel(source: Parcel): UserStats = UserStats(
                source.readLong(),
                source.readLong(),
                source.readLong()
            )
            override fun newArray(size: Int): Array<UserStats?> = arrayOfNulls(size)
        }
    }
}
