/*
 * Moderator verdict body; comment defaults to empty, verdict is required.
 */
package com.tormedex.msgdrops.framework.project.model.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModeratorVerdict (
    var comment: String = "",
    var verdict: String)
