/*
 * Holds one entry of a moderation review: its author, time, content type, a free-form data map and
 * a verdict string. The uid field is stored under the JSON key moderator_uid.
 */
package com.tormedex.msgdrops.framework.project.model.moderation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentModerationReviewItem(
    @Json(name = "moderator_uid") var uid: String = "",
    @Json(name = "created_on") var createdOn: Long = 0,
    @Json(name = "content_type") var contentType: String = "",
    var data: Map<String, Any> = mutableMapOf(),
    var verdict: String = ""
)
