package com.tormedex.msgdrops.framework.project.extensions

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

fun Bitmap.downscaleToMaxAllowedDimension(maxWidth: Int): Bitmap {
    if (maxOf(width, height) <= maxWidth) return this
    val outWidth: Int
    val outHeight: Int
    if (width > height) {
        // The longer side becomes maxWidth and the aspect ratio is kept with truncating division,
        // e.g. 4000x3000 with 1080 gives 1080x810.
        outWidth = maxWidth
        outHeight = height * maxWidth / width
    } else {
        outWidth = width * maxWidth / height
        outHeight = maxWidth
    }
    return Bitmap.createScaledBitmap(this, outWidth, outHeight, true)
}

/**
 * For given path in filesystem, write this image to file.
 * If directories do not exist in the path provided they are created.
 * @param outFile
 * *        the file the image is written to.
 * @return boolean indicating success **true** or failure **false**.
 */
fun Bitmap.toFile(
    outFile: File
): Boolean {
    // If creating the directories fails, outputStream throws and the call returns false.
    if (!outFile.exists()) {
        outFile.parentFile?.mkdirs()
    }
    var fos: FileOutputStream? = null
    try {
        fos = outFile.outputStream()
        compress(
            Bitmap.CompressFormat.PNG /* Change this if you want */,
            100 /* Ignored for PNG */, fos
        )
    } catch (ioe: Exception) {
        ioe.printStackTrace()
        return false
    } finally {
        // The stream is closed on both the success and failure paths.
        fos?.close()
    }
    return true
}
