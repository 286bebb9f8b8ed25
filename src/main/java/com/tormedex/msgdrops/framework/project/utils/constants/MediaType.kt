/*
 * String keys that tell photo media apart from video media.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object MediaType {
    const val PHOTO = "photo"
    const val VIDEO = "video"
}
