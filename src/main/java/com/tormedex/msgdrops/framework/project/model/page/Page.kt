package com.tormedex.msgdrops.framework.project.model.page

import com.squareup.moshi.Json

/**
 * Base container class for paginated responses.
 */
abstract class Page<T> (
    @field:Json(name = "has_more")
    var has_more: Boolean = false,

    @field:Json(name = "items_per_page")
    var items_per_page: Long = 12L,

    var page: Long = 1L,

    var items: List<T> = listOf()
)
