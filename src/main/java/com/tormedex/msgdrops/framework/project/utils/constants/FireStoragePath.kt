/*
 * Storage path prefixes paired as input and output folders for profile photos, message photos and
 * message videos. Thumbnails sit under the output video path.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object FireStoragePath {

    const val INPUT_PROFILE_PHOTOS = "input/profile/photo"
    const val OUTPUT_PROFILE_PHOTOS = "output/profile/photo"

    const val INPUT_MESSAGE_PHOTOS = "input/message/photo"
    const val OUTPUT_MESSAGE_PHOTOS = "output/message/photo"

    const val INPUT_MESSAGE_VIDEOS = "input/message/video"
    const val OUTPUT_MESSAGE_VIDEOS = "output/message/video"

    const val OUTPUT_MESSAGE_VIDEO_THUMBNAILS = "output/message/video/thumbnail"
}
