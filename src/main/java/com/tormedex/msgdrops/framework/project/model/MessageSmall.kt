/*
 * Declares a parcelable record holding a message's id, media type and thumbnail URL, with defaults
 * so it can be built without arguments.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The annotations map each camelCase property to one snake_case key for Firestore, Gson and Moshi
 * alike.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class MessageSmall(
    var id: String = "",
    @get:PropertyName("media_type")
    @set:PropertyName("media_type")
    @SerializedName("media_type")
    @Json(name = "media_type")
    var mediaType: String = "",
    @get:PropertyName("media_thumbnail_url")
    @set:PropertyName("media_thumbnail_url")
    @SerializedName("media_thumbnail_url")
    @Json(name = "media_thumbnail_url")
    var mediaThumbnailUrl: String = ""
): Parcelable
