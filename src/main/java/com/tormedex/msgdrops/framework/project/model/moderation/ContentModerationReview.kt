/*
 * Holds one moderation review of an object as a mutable data class. Moshi reads and writes it
 * through an adapter from @JsonClass, mapping snake_case JSON keys through @Json names, and the
 * declared defaults fill any keys that are missing.
 */
package com.tormedex.msgdrops.framework.project.model.moderation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentModerationReview(
    var id: String = "",
    var uid: String = "",
    @Json(name = "object_type") var objectType: String = "",
    @Json(name = "object_id") var objectId: String = "",
    @Json(name = "object_data") var objectData: Map<String, Any> = mutableMapOf(),
    @Json(name = "created_on") var createdOn: Long = 0,
    @Json(name = "updated_on") var updatedOn: Long = 0,
    var status: String = "",
    var ai: List<ContentModerationReviewItem> = mutableListOf(),
    var moderator: List<ContentModerationReviewItem> = mutableListOf()
)
