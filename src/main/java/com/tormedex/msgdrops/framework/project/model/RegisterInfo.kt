/*
 * Holds registration details whose nine nullable fields map to snake_case JSON keys through @Json
 * names.
 */
package com.tormedex.msgdrops.framework.project.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterInfo(
    val username: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "photo_url") val photoUrl: String? = null,
    val gender: String? = null,
    @Json(name = "birth_date") val birthDate: Long? = null,
    @Json(name = "provider_id") val providerId: String? = null,
    @Json(name = "provider_uid") val providerUid: String? = null,
    @Json(name = "provider_access_token") val providerAccessToken: String? = null
)
