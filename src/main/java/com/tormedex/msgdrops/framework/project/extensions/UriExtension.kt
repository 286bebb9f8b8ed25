/*
 * Reads media facts from a Uri (a video frame or thumbnail, image and video size, EXIF
 * orientation, video duration) and builds ExoPlayer media sources from one Uri or a list of them.
 * Path and file lookups go through FileManager, while video metadata comes from a
 * MediaMetadataRetriever that each function creates and then releases. Media sources split by
 * scheme: http and https use LocalCacheDataSourceFactory and every other scheme uses
 * FileDataSourceFactory. copyTo runs on GlobalScope and reports only success or failure to its
 * callback.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Size

import androidx.core.net.toFile
import androidx.exifinterface.media.ExifInterface

import com.tormedex.msgdrops.framework.generic.extensions.executeAsyncTask
import com.tormedex.msgdrops.framework.generic.extensions.toSize
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.generic.util.fileutils.FileManager
import com.tormedex.msgdrops.framework.project.player.LocalCacheDataSourceFactory
import com.tormedex.msgdrops.main.App
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.FileDataSourceFactory

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.GlobalScope

/**
 * Returns null without touching the retriever when FileManager finds no path for this Uri; the
 * finally block releases the retriever even if decoding throws.
 */
fun android.net.Uri.getFrame(context: Context): Bitmap? {
    SLog.d("GETTING FRAME")
    val path = FileManager.getPath(context, this) ?: return null
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(path)
        SLog.d("GETTING FRAME 222")
        // The time is in microseconds, so this asks for the sync frame closest to 0.5 seconds.
        return mmr.getFrameAtTime(500000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } finally {
        mmr.release()
    }
}

/**
 * The FileManager thumbnail is tried first; only when it returns null is a frame decoded from the
 * video.
 */
fun android.net.Uri.getThumbnail(context: Context): Bitmap? {
    return FileManager.getThumbnail(context, this) ?: getFrame(context)
}

fun android.net.Uri.getVideoDimensions(context: Context): android.util.Size {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(context, this)
    val originalWidth: Int = Integer.valueOf(retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
    ))
    val originalHeight: Int = Integer.valueOf(retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
    ))
    val rotationDegrees: Int = Integer.valueOf(retriever.extractMetadata(
            MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
    ))
    retriever.release()
    // The raw width, height and rotation go to toSize unchanged.
    return rotationDegrees.toSize(originalWidth, originalHeight)
}

fun android.net.Uri.getImageDimensions(context: Context): Size {
    val inside: InputStream? = context.contentResolver.openInputStream(this)
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
    // allocated.
    inside?.use { BitmapFactory.decodeStream(it, null, options) }
    val orientation = getOrientation(context)
    // Images rotated by 90 or 270 degrees have width and height swapped
    if (orientation != androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90 && orientation != androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270) return Size(options.outWidth, options.outHeight)
    else return Size(options.outHeight, options.outWidth)
}

/**
 * Returns 0 when FileManager gives no File and -1 when the EXIF tag is absent, so neither value
 * matches the 90 or 270 cases in getImageDimensions.
 */
fun android.net.Uri.getOrientation(context: Context): Int {
    val file = FileManager.getFile(context, this) ?: return 0
    val exif = ExifInterface(file)
    val rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
    SLog.d("orientation "+rotation)
   return rotation
}

/**
 * Sources are appended in list order, and each one uses the defaults: no looping, a loop count of
 * Int.MAX_VALUE and a null tag.
 */
fun List<android.net.Uri>.buildMediaSource(): ConcatenatingMediaSource {
    return ConcatenatingMediaSource().apply {
        this@buildMediaSource.forEach {
            addMediaSource(it.buildMediaSource())
        }
    }
}
fun android.net.Uri.buildMediaSource(
        looping: Boolean = false,
        loopCount: Int = Int.MAX_VALUE,
        tag: Any? = null
): com.google.android.exoplayer2.source.MediaSource {
    // The comparison is exact and case-sensitive, so content and file Uris both take the file
    // branch.
    return if (scheme == "http" || scheme == "https") {
        buildHttpMediaSource(looping, loopCount, tag)
    } else buildFileMediaSource(looping, loopCount, tag)
}

fun android.net.Uri.buildHttpMediaSource(
        looping: Boolean = false,
        loopCount: Int = Int.MAX_VALUE,
        tag: Any? = null
): MediaSource {
    return LocalCacheDataSourceFactory(App.instance).buildMediaSource(this, looping, loopCount, tag)
}

fun android.net.Uri.buildFileMediaSource(
    looping: Boolean = false,
    loopCount: Int = Int.MAX_VALUE,
    tag: Any? = null
): MediaSource {
    return FileDataSourceFactory().buildMediaSource(this, looping, loopCount, tag)
}
fun android.net.Uri.isDocumentUri(context: Context): Boolean {
    return DocumentsContract.isDocumentUri(context, this)
}

fun android.net.Uri.getFilePath(context: Context): String? {
    return FileManager.getPath(context, this)
}

fun android.net.Uri.isFile(): Boolean {
    // The match ignores case, so "FILE" and "file" both count.
    return "file".equals(scheme, true)
}

fun android.net.Uri.getVideoDuration(context: Context): Long {
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(context, this)

    // The value is in milliseconds and may be null, in which case -1 is returned.
    val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    retriever.release()
    return time?.toLong() ?: -1L
}

fun android.net.Uri.hasPath(): Boolean {
    // Uses the application instance as the context, so it can be called without a Context in hand.
    return FileManager.getPath(App.instance, this) != null
}

fun android.net.Uri.copyTo(context: Context, dstFile: File, callback: (Boolean) -> Unit) {
    GlobalScope.executeAsyncTask(onPreExecute = { }, doInBackground = {
        var success = false
        try {
            SLog.d("copyTo here: "+scheme+"    "+this)
            // File Uris are read directly through toFile(), and any other scheme goes through the
            // content resolver, which may return null.
            val inputStream :InputStream? = if (this.isFile()) FileInputStream(toFile()) else context.contentResolver.openInputStream(this)
            // A null stream skips the copy, so dstFile is never opened and the callback gets
            // false.
            if (inputStream != null) inputStream.use {
                FileOutputStream(dstFile).use { fileOutputStream ->

                val buffer = ByteArray(1024)
                var bytesRead = inputStream.read(buffer)
                // The file is copied in 1024-byte chunks until read returns -1 at the end of the
                // stream; for example, a 2500-byte source is written as 1024, 1024 and 452 bytes.
                while (bytesRead > 0) {
                    fileOutputStream.write(buffer, 0, bytesRead)
                    SLog.d("Writing to file")
                    bytesRead = inputStream.read(buffer)
                }

                fileOutputStream.flush()
                inputStream.close()
                fileOutputStream.close()
                // success is set only after every chunk is written and flushed; an IOException at
                // any point leaves it false.
                success = true
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return@executeAsyncTask success
    }, onPostExecute = {
        callback(it)
    }, onProgressUpdate = { })
}
