/*
 * Fixed integer request codes, grouped by leading digit: 100x for permissions, 200x for capture,
 * picking and trimming, 300x for system screens, and 9001 for external login. All twelve values
 * differ.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object RequestCodes {
    //permissions
    const val MY_LOCATION_PERMISSION = 1007
    const val FILES_PERMISSION = 1006
    const val CAMERA_PERMISSION = 1005

    const val PICTURE_CAMERA = 2001
    const val VIDEO_CAMERA = 2002

    //pick photo/video
    const val PICK_MEDIA = 2003
    const val VIDEO_TRIMMER = 2004

    const val SYSTEM_SETTINGS = 3001
    const val SYSTEM_IMAGE_LIBRARY = 3002
    const val SYSTEM_VIDEO_LIBRARY = 3003
    const val SYSTEM_AUDIO_LIBRARY = 3004

    const val EXTERNAL_GOOGLE_LOGIN = 9001
}
