package com.tormedex.msgdrops.framework.project.api.keys

/**
 * Common data keys used in requests to the backend.
 */

object Keys {
    const val DATA = "data"
    const val SOURCE = "source"
    const val EXTENSION = "extension"
    const val ID = "id"
    const val LIMIT = "limit"
    const val PAGE = "page"
    const val STATUS = "status"
    const val LISTENER_PATH = "listenerPath"

    /**
     * Capitalized, unlike the lowercase keys above; comparisons must match case exactly.
     */
    const val SUCCESS = "Success"
    const val FAILURE = "Failure"
}
