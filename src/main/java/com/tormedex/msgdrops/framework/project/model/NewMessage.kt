/*
 * Holds a new message's id and its video and photo upload paths, each defaulting to an empty
 * string.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewMessage(
  var id: String = "",
  @Json(name = "video_upload_path")
  var videoUploadPath: String = "",
  @Json(name = "photo_upload_path")
  var photoUploadPath: String = "",

)
