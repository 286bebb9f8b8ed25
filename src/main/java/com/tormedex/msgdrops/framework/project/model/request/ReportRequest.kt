package com.tormedex.msgdrops.framework.project.model.request

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 *         "text": "Optional (for other reason)",
 *         "suspect_id": "<id>",
 *         "suspect_type": "feed",
 *         "reason": "contains_inappropriate_content"
 *
 */

@Parcelize
@JsonClass(generateAdapter = true)
data class ReportRequest(
    var text: String = "",
    @Json(name = "suspect_id")
    var suspectId: String,
    @Json(name = "suspect_type")
    var suspectType: String,
    @Json(name = "reason")
    var reason: String
): Parcelable
