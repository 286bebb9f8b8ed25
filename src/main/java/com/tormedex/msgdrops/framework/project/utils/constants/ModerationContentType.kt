package com.tormedex.msgdrops.framework.project.utils.constants

/**
 * MIME types; the "*" forms match any subtype, and ANYTHING matches every type.
 */
object ModerationContentType {

    const val TEXT_PLAIN = "text/plain"
    const val IMAGE_JPEG = "image/jpeg"
    const val VIDEO_MP4 = "video/mp4"
    const val IMAGE = "image/*"
    const val VIDEO = "video/*"
    const val ANYTHING = "*/*"
}
