/*
 * Pairs an optional id with an optional bitmap as a value compared by both fields.
 */
package com.tormedex.msgdrops.framework.project.map.model

import android.graphics.Bitmap

class Icon constructor(val id: String?, val bitmap: Bitmap?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || javaClass != other.javaClass) return false

        val icon = other as Icon
        return bitmap == icon.bitmap && id == icon.id
    }

    override fun hashCode(): Int {
        // With a null id the hash is the bitmap's alone; both null give 0.
        var result = if (bitmap != null) bitmap.hashCode() else 0
        if (id != null) result = 31 * result + id.hashCode()
        return result
    }
}
