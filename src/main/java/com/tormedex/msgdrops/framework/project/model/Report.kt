/*
 * Parcelable report record serialized by Moshi: five string fields default to empty, while the
 * creation time and suspect id and type must always be supplied.
 */
package com.tormedex.msgdrops.framework.project.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Report(
	var id: String = "",
	var uid: String = "",
	var text: String = "",
	var status: String = "",
	var reason: String = "",
	@Json(name = "created_on") var createdOn: Long,
	@Json(name = "suspect_id") var suspectId: String,
	@Json(name = "suspect_type") var suspectType: String
) : Parcelable
