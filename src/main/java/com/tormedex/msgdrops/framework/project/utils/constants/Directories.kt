/*
 * Builds an app folder path under the external storage root, computed once when the object first
 * loads.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

import android.os.Environment

object Directories {
    private val EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().toString()
    const val APP_NAME = "Yiqqi"

    val EXTERNAL_APP_DIR = "$EXTERNAL_STORAGE_DIR/$APP_NAME"
}
