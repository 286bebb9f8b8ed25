package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A media item: its type, url and optional thumbnail url.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Media(
    var type: String = "",
    var url: String = "",
    @Json(name = "thumbnail_url")
    var thumbnailUrl: String? = null
) : Parcelable
