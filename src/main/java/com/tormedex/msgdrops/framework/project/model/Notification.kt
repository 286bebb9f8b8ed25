/*
 * Holds one activity notification as a Room row in the "notifications" table, with `message` and
 * `sender` flattened into columns prefixed "message_" and "sender_". The same fields map to
 * snake_case keys for Gson, Firestore and Moshi, so "activity_type" and "created_on" stay in step
 * across stores. Parceling is written by hand: `writeToParcel` and `CREATOR.createFromParcel` must
 * handle the fields in the same order, id, uid, activityType, message flag and body, sender,
 * createdOn, seen.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
@Entity(tableName = "notifications")
data class Notification(
        @PrimaryKey @ColumnInfo(name = "notif_id")
        var id: String = "",
        var uid: String = "",
        @field:SerializedName("activity_type") @get:PropertyName("activity_type") @set:PropertyName("activity_type") @Json(name = "activity_type") var activityType : String = "",
        @Embedded(prefix = "message_")
        var message: MessageSmall? = null,
        @Embedded(prefix = "sender_")
        var sender: Owner = Owner(),
        @ColumnInfo(name = "created_on")
        @field:SerializedName("created_on") @get:PropertyName("created_on") @set:PropertyName("created_on") @Json(name = "created_on") var createdOn : Long = 0L,
        var seen: Boolean = false): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uid)
        dest.writeString(activityType)
        // Because `message` may be null, a 0/1 int goes first; `createFromParcel` reads it to
        // decide whether a `MessageSmall` body follows. A null message adds only the single 0.
        if(message == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            message!!.writeToParcel(dest, flags)
        }
        // `sender` is never null, so it is written inline with no flag, and
        // `Owner.createFromParcel` reads back exactly its four strings.
        sender.writeToParcel(dest, flags)
        dest.writeLong(createdOn)
        // Stored as an int, and read back as `!= 0`.
        dest.writeInt(if (seen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {

            // The `!!` reads match the non-null Strings that `writeToParcel` writes.
            val id = parcel.readString()!!
            val uid = parcel.readString()!!
            val category = parcel.readString()!!
            // Reads must mirror the write order exactly, because one field out of step shifts
            // every later field.
            val message = if(parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<MessageSmall>().createFromParcel(parcel)
            }
            val sender = Owner.createFromParcel(parcel)
            val createdOn = parcel.readLong()
            val seen = parcel.readInt() != 0

            return Notification(id, uid, category, message, sender, createdOn, seen)
        }

        override fun newArray(size: Int): Array<out Notification?> = arrayOfNulls(size)
    }

}
