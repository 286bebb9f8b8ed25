/*
 * Describes one user record that serves as a Moshi JSON model, a Room row in table users keyed by
 * uid, and a Parcelable, with UserStats flattened into stats_-prefixed columns.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists; username keeps its name in
 * JSON but is stored in column u_l_name.
 */
@Parcelize
@JsonClass(generateAdapter = true)
@Entity(tableName = "users")
data class Profile(
  @PrimaryKey
  var uid: String = "",
  @Json(name = "country_code") var countryCode: String = "",
  @Json(name = "display_name") var displayName: String = "",
  @ColumnInfo(name = "u_l_name")
  var username: String = "",
  @Json(name = "photo_url") var photoUrl: String? = "",
  @Json(name = "photo_thumbnail_url") var photoThumbnailUrl: String? = "",
  var bio: String? = "",
  var following: Boolean = false,
  @Json(name = "following_me") var followingMe: Boolean = false,
  @Embedded(prefix = "stats_")
  var stats: UserStats = UserStats()
) : Parcelable
