/*
 * Reads image bounds and EXIF orientation from files, and writes resized, upright JPEG copies.
 * resizeBitmap decodes the file, scales it by width, rotates it by its EXIF orientation, and then
 * writes the result to the output file. resizeBitmapAsync hands that same work to doInBackground
 * and passes the Boolean result to the callback.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.tormedex.msgdrops.framework.generic.extensions.doInBackground
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import com.tormedex.msgdrops.framework.project.extensions.downscaleToMaxAllowedDimension as downscaleBitmap

fun File.getImageDimensions(): Size {
    val bmOptions = BitmapFactory.Options()
    // inJustDecodeBounds fills only outWidth and outHeight, so no pixel memory is allocated for
    // the image.
    bmOptions.inJustDecodeBounds = true
    val inputStream = FileInputStream(this)
    inputStream.use { BitmapFactory.decodeStream(it, null, bmOptions) }
    val exif = ExifInterface(this)
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
    SLog.d("ratio: orientation $orientation")
    // A 4000x3000 photo tagged ROTATE_90 is reported as 3000x4000, its upright size. A missing tag
    // reads as -1 and keeps the stored order.
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90,
        ExifInterface.ORIENTATION_ROTATE_270 ->
            return Size(bmOptions.outHeight, bmOptions.outWidth)
        else ->
            return Size(bmOptions.outWidth, bmOptions.outHeight)
    }
}

@Throws(IOException::class)
fun File.getImageOrientation(): Int {
    val exif = ExifInterface(this)
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
    SLog.d("ratio: orientation $orientation")
    return orientation
}

fun File.resizeBitmapAsync(maxWidth: Int, outputFile: File, callback: (Boolean) -> Unit) {
    doInBackground({
        resizeBitmap(maxWidth, outputFile)
    }, { callback(it) })
}

fun File.resizeBitmap(maxWidth: Int, outputFile: File): Boolean {
    try {
        // downscaleBitmap is the import alias, so this call resolves to the private File function
        // at the end of this file.
        val resizedBitmap = downscaleBitmap(maxWidth)
        val orientation = getImageOrientation()
        // Rotation comes after scaling, so only the smaller bitmap is transformed.
        val rotatedResizedBitmap = TransformationUtils.rotateImageExif(BitmapPoolAdapter(),
            resizedBitmap, orientation)
        val fileOutputStream = FileOutputStream(outputFile)
        fileOutputStream.use {
            // FileOutputStream truncates any existing output file; quality 100 writes the highest
            // JPEG quality.
            rotatedResizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
        return true
    } catch (e: Exception) {
        // Any failure here, from decoding, EXIF reading or writing, is logged and reported as
        // false instead of being thrown.
        log(e)
    }
    return false
}

private fun File.downscaleToMaxAllowedDimension(maxWidth: Int): Bitmap {
    // Decode the full image and scale it down to the allowed width.
    val options = BitmapFactory.Options()
    val bitmap = BitmapFactory.decodeFile(
        absolutePath, options)
    // Under the alias, this call goes to the Bitmap-receiver function of the same name, not back
    // into this File function.
    return bitmap.downscaleBitmap(maxWidth)
}
