package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Missing JSON keys take the defaults below; an explicit null is accepted only for photoUrl,
 * photoThumbnailUrl and bio.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Profile(
  var uid: String = "",
  @Json(name = "country_code") var countryCode: String = "",
  @Json(name = "display_name") var displayName: String = "",
  var username: String = "",
  @Json(name = "photo_url") var photoUrl: String? = "",
  @Json(name = "photo_thumbnail_url") var photoThumbnailUrl: String? = "",
  var bio: String? = "",
  var following: Boolean = false,
  @Json(name = "following_me") var followingMe: Boolean = false,
  var stats: UserStats = UserStats()
) : Parcelable
