/*
 * Keys Glide's cache on the URL cut at its last "?", so URLs that differ only in their query
 * string share one cached entry.
 */
package com.tormedex.msgdrops.framework.generic.util

import com.bumptech.glide.load.model.GlideUrl

class GlideUrlWithoutParams(url: String) : GlideUrl(url) {
    override fun getCacheKey(): String {
        var url = toStringUrl()
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"))
        }
        return url
    }
}
