// Stand-in for Android-Image-Cropper's crop screen (the library is not served by any registry
// here): shows the largest centred part of the image that has the asked aspect ratio (the whole
// image when the ratio is not fixed); OK writes it to a new JPEG file in the cache folder and
// returns that file's uri, back cancels. An image that cannot be read returns the error.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

class CropImageActivity : Activity() {

    private var cropped: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bitmap = try {
            crop(readImage(intent.data ?: throw IOException("No image to crop")))
        } catch (exception: Exception) {
            setResult(
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                Intent().putExtra(CropImage.EXTRA_ERROR, exception)
            )
            finish()
            return
        }
        cropped = bitmap
        val preview = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageBitmap(bitmap)
        }
        val ok = Button(this).apply {
            setText(android.R.string.ok)
            setOnClickListener { finishWithCrop() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(ok, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
    }

    private fun finishWithCrop() {
        val bitmap = cropped ?: return
        try {
            val file = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        } catch (exception: IOException) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, exception))
        }
        finish()
    }

    /** Decodes the image at most MAX_SIZE pixels on its longer side, turned upright by its EXIF tag. */
    private fun readImage(uri: Uri): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open(uri).use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIZE) sampleSize *= 2
        val bitmap = open(uri).use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        } ?: throw IOException("Cannot decode the image at $uri")
        val rotation = open(uri).use { ExifInterface(it).rotationDegrees }
        if (rotation == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun open(uri: Uri) = contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")

    private fun crop(bitmap: Bitmap): Bitmap {
        if (!intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) return bitmap
        val ratioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1)
        val ratioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1)
        var width = bitmap.width
        var height = bitmap.height
        if (width.toLong() * ratioY > height.toLong() * ratioX) width = (height.toLong() * ratioX / ratioY).toInt()
        else height = (width.toLong() * ratioY / ratioX).toInt()
        return Bitmap.createBitmap(
            bitmap,
            (bitmap.width - width) / 2,
            (bitmap.height - height) / 2,
            width.coerceAtLeast(1),
            height.coerceAtLeast(1)
        )
    }

    private companion object {
        const val MAX_SIZE = 2048
    }
}
