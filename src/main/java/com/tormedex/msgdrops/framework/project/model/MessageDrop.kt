/*
 * Holds one message drop in a single record with three roles: Room stores it in the messages
 * table, Moshi reads it from JSON using snake_case keys for the timestamp and sharing fields, and
 * Parcelize lets it travel as a Parcelable. Owner is flattened into unprefixed columns, while
 * media, location and stats get prefixed ones.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.maps.android.clustering.ClusterItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The id in column msg_id is the primary key, so two drops with the same id cannot be stored as
 * separate rows.
 */
@Parcelize
@JsonClass(generateAdapter = true)
@Entity(tableName = "messages")
data class MessageDrop(
    @PrimaryKey @ColumnInfo(name = "msg_id")
    var id: String = "",
    @Embedded
    var owner: Owner = Owner(),
    var text: String = "",
    var category: String = "other",
    @Embedded(prefix = "media_")
    var media: Media? = null,
    var visibility: String = "public",
    @Json(name = "created_on")
    @ColumnInfo(name = "created_on")
    var createdOn: Long = 0L,
    @Json(name = "updated_on")
    var updatedOn: Long = 0L,
    @Json(name = "expiration_date")
    var expirationDate: Long = 0L,
    @Embedded(prefix = "location_")
    var location: LatLng = LatLng(0.0, 0.0),
    var state: String = "visible",
    @Json(name = "shared_with")
    var sharedWith: MutableList<String> = mutableListOf(),
    @Embedded(prefix = "stats_")
    var stats: MessageStats = MessageStats(),
    var seen: Boolean = false,
    var keepsaked: Boolean = false,
    var liked: Boolean = false,
    var canView: Boolean = true,
    var localDbTimestamp: Long = 0L
) : ClusterItem, Parcelable {

    /**
     * Converts the stored location into the Maps SDK LatLng that the clustering library places
     * markers by; the default location puts a marker at 0,0.
     */
    override fun getPosition(): com.google.android.gms.maps.model.LatLng {
        return com.google.android.gms.maps.model.LatLng(
            location.latitude,
            location.longitude
        )
    }

    /**
     * The title returns the id, not the message text.
     */
    override fun getTitle(): String {
        return this.id
    }

    /**
     * The snippet also returns the id, so it matches the title.
     */
    override fun getSnippet(): String {
        return this.id
    }

}
