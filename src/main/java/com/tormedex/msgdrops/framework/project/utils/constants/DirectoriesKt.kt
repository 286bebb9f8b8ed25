/*
 * Creates and locates scratch files under the app's cache and external files folders. There are
 * two styles. getTempFile and the properties at the bottom return a fixed path under the external
 * cache's temp folder without creating the file. The create functions call File.createTempFile,
 * which makes a new, empty, uniquely named file on every call. The folders returned by
 * getDirectory and getCacheDir are created on first use.
 */
@file:JvmName("DirectoriesKt")

package com.tormedex.msgdrops.framework.project.utils.constants

import android.os.Environment
import com.tormedex.msgdrops.main.App
import java.io.File
import java.io.IOException

/**
 * Only the parent folder is ensured, so the same name always gives back the same path, which may
 * or may not exist yet.
 */
fun getTempFile(fileName : String) : File {
    val tempFileFolder = getDirectory("temp")
    return File(tempFileFolder, fileName)
}

/**
 * A null suffix makes createTempFile use ".tmp", giving a name such as view_picture12345.tmp under
 * cacheDir/temp_files. A prefix shorter than three characters throws IllegalArgumentException.
 */
fun createTempCacheFile(fileName: String) : File {
    return File.createTempFile(fileName, null, getCacheDir("temp_files"))
}

private fun getDirectory(dirName: String) : File {
    val file = File(App.instance.externalCacheDir, dirName)
    if (!file.exists()) {
        file.mkdirs()
    }
    return file
}

fun getCacheDir(dirName: String) : File {
    val file = File(App.instance.cacheDir, dirName)
    if (!file.exists()) {
        file.mkdirs()
    }
    return file
}

@Throws(IOException::class)
fun createPictureTempFile () : File{
    val mImageFileName2 = "temp_picture"
    return File.createTempFile(
        mImageFileName2,  /* prefix */
        ".jpg",  /* suffix */
        App.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
    )
}

@Throws(IOException::class)
fun createPictureTempFile2 () : File{
    return File.createTempFile(
        "temp_picture2",  /* prefix */
        ".jpg",  /* suffix */
        App.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
    )
}

fun createVideoTempFile () : File{
    val mImageFileName2 = "temp_video"
    return File.createTempFile(
        mImageFileName2,  /* prefix */
        ".mp4",  /* suffix */
        App.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)      /* directory */
    )
}

@Throws(IOException::class)
fun createVideoTrimTempFile () : File{
    val mImageFileName2 = "temp_video_trim"
    return File.createTempFile(
        mImageFileName2,  /* prefix */
        ".mp4",  /* suffix */
        App.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES)      /* directory */
    )
}

fun createViewPictureTempFile() : File {
    return createTempCacheFile("view_picture")
}

/**
 * These getters recompute on every access but yield the same path each time. Only
 * videoTrimFFMPEGTempFile carries a file extension.
 */
val pictureTempFile: File get() = getTempFile("temp_picture")
val videoTempFile: File get() = getTempFile("temp_video")
val videoTrimTempFile: File get() = getTempFile("temp_video_trim")
val videoTrimFFMPEGTempFile: File get() = getTempFile("temp_video_trim.mp4")
