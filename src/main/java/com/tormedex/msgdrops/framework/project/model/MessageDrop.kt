package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import com.google.maps.android.clustering.ClusterItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Moshi fills absent JSON fields from these defaults.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class MessageDrop(
    var id: String = "",
    var owner: Owner = Owner(),
    var text: String = "",
    var category: String = "other",
    var media: Media? = null,
    var visibility: String = "public",
    @Json(name = "created_on")
    var createdOn: Long = 0L,
    @Json(name = "updated_on")
    var updatedOn: Long = 0L,
    @Json(name = "expiration_date")
    var expirationDate: Long = 0L,
    var location: LatLng = LatLng(0.0, 0.0),
    var state: String = "visible",
    @Json(name = "shared_with")
    var sharedWith: MutableList<String> = mutableListOf(),
    var stats: MessageStats = MessageStats(),
    var seen: Boolean = false,
    var keepsaked: Boolean = false,
    var liked: Boolean = false,
    var canView: Boolean = true,
    var localDbTimestamp: Long = 0L
) : ClusterItem, Parcelable {

    override fun getPosition(): com.google.android.gms.maps.model.LatLng {
        // ClusterItem needs the Google Maps LatLng, so a new one is built from the model's
        // location on each call. With the default location, the drop clusters at 0,0.
        return com.google.android.gms.maps.model.LatLng(
            location.latitude,
            location.longitude
        )
    }

    /**
     * Title and snippet both give the id, not the message text.
     */
    override fun getTitle(): String {
        return this.id
    }

    override fun getSnippet(): String {
        return this.id
    }

}
