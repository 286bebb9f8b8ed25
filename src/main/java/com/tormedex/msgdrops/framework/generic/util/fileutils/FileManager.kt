package com.tormedex.msgdrops.framework.generic.util.fileutils

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Resolves content and file Uris to local files.
 */
object FileManager {

    /**
     * The file path of a file: Uri, or the MediaStore DATA column of a content: Uri; null when
     * neither gives one.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getFile(context: Context, uri: Uri): File? = getPath(context, uri)?.let { File(it) }

    /**
     * A 512×512 thumbnail of the image or video file behind uri, or null.
     */
    fun getThumbnail(context: Context, uri: Uri): Bitmap? {
        val file = getFile(context, uri) ?: return null
        val type = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: ""
        return try {
            if (type.startsWith("video")) ThumbnailUtils.createVideoThumbnail(file, Size(512, 512), null)
            else ThumbnailUtils.createImageThumbnail(file, Size(512, 512), null)
        } catch (e: Exception) {
            null
        }
    }
}
