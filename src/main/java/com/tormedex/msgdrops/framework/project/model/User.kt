/*
 * Holds a user's account data, mapped to JSON keys through Moshi annotations and flattened into an
 * Android Parcel by hand. writeToParcel and CREATOR must handle the fields in the same order, with
 * the nested profile written and read last.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class User(
    val uid: String = "",
    @Json(name = "first_name") var firstName: String = "",
    @Json(name = "last_name") var lastName: String = "",
    @Json(name = "birth_date") var birthDate: Long = 0,
    var email: String? = null,
    var gender: String = "",
    var verified: Boolean = false,
    var profile: Profile = Profile(uid)
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(uid)
            writeString(firstName)
            writeString(lastName)
            writeLong(birthDate)
            writeString(email)
            writeString(gender)
            // Booleans travel as an int, 1 for true and 0 for false, and the reader treats any
            // nonzero value as true.
            writeInt(if (verified) 1 else 0)
            profile.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            // Reads in the exact order they were written. The !! calls assume the string fields
            // were written non-null, while email may come back as null.
            override fun createFromParcel(source: Parcel): User = User(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readString(),
                source.readString()!!,
                source.readInt() != 0,
                parcelableCreator<Profile>().createFromParcel(source)
            )
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
