/*
 * Extension functions that load images into an ImageView through Glide, or recolour the view with
 * colour-matrix filters. The loaders differ by source (url string, File, Uri, Bitmap, drawable
 * resource) and by crop style. Url loads use full disk caching. File, Uri and Bitmap loads routed
 * through applyRoundedCorners turn disk and memory caching off. applyRoundedCorners is the shared
 * tail: it builds the transformation, picks the caching, attaches the listener and placeholder,
 * and starts the load. The filter functions only replace the view's colorFilter and never touch
 * Glide.
 */
package com.tormedex.msgdrops.framework.generic.extensions.view

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

import java.io.File

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.jetbrains.anko.setBackgroundColorResource

/**
 * A null or blank url does nothing, so the view keeps its previous image. Requests are bound to
 * the application context, so a screen's lifecycle does not pause or cancel them.
 */
fun ImageView.loadImageClean(
    url: String?,
    listener: RequestListener<Drawable>? = null
) {
    if (!url.isNullOrBlank()) {
        Glide.with(context.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply {
                listener?.let { listener(it) }
            }
            .into(this)
    }
}

fun ImageView.loadImageFit(
    url: String?,
    placeholderResId: Int = -1,
    listener: RequestListener<Drawable>? = null
) {
    // A blank url still loads when a placeholder is given, so the placeholder can be shown. For
    // example, a null url with a placeholder id loads, while a null url with -1 does nothing,
    // because -1 means no placeholder.
    if (!url.isNullOrBlank() || placeholderResId != -1) {
        Glide.with(context.applicationContext)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply {
                listener?.let {
                    listener(it)
                }
            }
            .fitCenter()
            .apply {
                if (placeholderResId != -1) placeholder(placeholderResId)
            }
            .into(this)
    }
}

fun ImageView.loadCircleImage(
    url: String?,
    placeholderResId: Int,
    listener: RequestListener<Drawable>? = null
) {
    // There is no blank check here: a null url falls back to placeholderResId, and a loaded image
    // is cropped to a circle.
    Glide.with(context.applicationContext)
        .load(url)
        .apply {
            listener?.let {
                listener(it)
            }
        }
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholderResId)
        .fallback(placeholderResId)
        .into(this)
}

fun ImageView.loadCircleImage(drawableId: Int, placeholderResId: Int) {
    // The drawable is resolved with the view's own context, then handed to Glide for circle
    // cropping.
    Glide.with(context.applicationContext)
        .load(ContextCompat.getDrawable(context, drawableId))
        .circleCrop()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(placeholderResId)
        .into(this)
}

fun ImageView.loadImageCenterCrop(
    url: String?,
    crossFade: Boolean = true,
    placeholderResId: Int = -1,
    listener: RequestListener<Drawable>? = null
) {
    // No radius is passed, so applyRoundedCorners keeps radius 0 and applies CenterCrop alone.
    Glide.with(context.applicationContext)
        .load(url)
        .applyRoundedCorners(
            iv = this,
            transformation = CenterCrop(),
            crossFade = crossFade,
            placeholderResId = placeholderResId,
            listener = listener
        )
}

/**
 * Local files go through skipCache, so a file rewritten at the same path is read again instead of
 * being served from a cache.
 */
fun ImageView.loadImageCenterCrop(file: File?) {
    if (file != null) {
        Glide.with(context.applicationContext)
            .load(file)
            .applyRoundedCorners(
                iv = this,
                transformation = CenterCrop(),
                skipCache = true
            )
    }
}

fun ImageView.loadImageCenterCrop(uri: Uri?, listener: RequestListener<Drawable>? = null) {
    if (uri != null) {
        Glide.with(context.applicationContext)
            .load(uri)
            .applyRoundedCorners(
                iv = this,
                transformation = CenterCrop(),
                skipCache = true,
                listener = listener
            )
    }
}

/**
 * The default radius of 2 is above 0, so CenterCrop is followed by corner rounding.
 */
fun ImageView.loadRoundedCornerImage(
    url: String?,
    placeholderResId: Int,
    radius: Int = 2,
    margin: Int = 0,
    transformation: BitmapTransformation = CenterCrop(),
    listener: RequestListener<Drawable>? = null
) {
    if (!url.isNullOrBlank()) {
        Glide.with(context.applicationContext)
            .load(url)
            .applyRoundedCorners(
                iv = this,
                radius = radius,
                margin = margin,
                transformation = transformation,
                placeholderResId = placeholderResId,
                listener = listener
            )
    }
}

/**
 * Uri sources skip both caches, while the url overload above caches everything.
 */
fun ImageView.loadRoundedCornerImage(
    uri: Uri?,
    placeholderResId: Int,
    radius: Int = 2,
    margin: Int = 0,
    transformation: BitmapTransformation = CenterCrop(),
    listener: RequestListener<Drawable>? = null
) {
    if (uri != null) {
        Glide.with(context.applicationContext)
            .load(uri)
            .applyRoundedCorners(
                iv = this,
                radius = radius,
                margin = margin,
                skipCache = true,
                transformation = transformation,
                placeholderResId = placeholderResId,
                listener = listener
            )
    }
}

fun ImageView.loadRoundedCornerImage(
    bitmap: Bitmap?,
    placeholderResId: Int,
    radius: Int = 2,
    margin: Int = 0,
    transformation: BitmapTransformation = CenterCrop(),
    listener: RequestListener<Drawable>? = null
) {
    if (bitmap != null) {
        Glide.with(context.applicationContext)
            .load(bitmap)
            .applyRoundedCorners(
                iv = this,
                radius = radius,
                margin = margin,
                skipCache = true,
                transformation = transformation,
                placeholderResId = placeholderResId,
                listener = listener
            )
    }
}

/**
 * Shared end of the rounded and center-crop loaders, which also starts the load into iv. A
 * placeholderResId of -1 means no placeholder, and a radius of 0 or less means no rounding.
 */
private fun RequestBuilder<Drawable>.applyRoundedCorners(
    iv: ImageView,
    placeholderResId: Int = -1,
    radius: Int = 0,
    margin: Int = 0,
    crossFade: Boolean = false,
    transformation: BitmapTransformation = CenterCrop(),
    skipCache: Boolean = false,
    listener: RequestListener<Drawable>? = null
) {
    // The base crop runs first and the rounding second. For example, radius 2 and margin 0 give
    // CenterCrop then RoundedCornersTransformation(2, 0), while radius 0 gives CenterCrop alone.
    val multiTransformation: Transformation<Bitmap> = if (radius > 0) {
        MultiTransformation(
            transformation,
            RoundedCornersTransformation(radius, margin)
        )
    } else {
        transformation
    }

    // Sources passed with skipCache are neither written to disk nor kept in memory; all others use
    // DiskCacheStrategy.ALL.
    if (skipCache) diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
    else diskCacheStrategy(DiskCacheStrategy.ALL)

    transform(multiTransformation)
        .apply {
            listener?.let {
                listener(it)
            }
        }
        .apply {
            if (placeholderResId != -1) placeholder(placeholderResId)
        }
        .into(iv)
}

/**
 * The bitmap is already in memory, so both caches are skipped and only a center crop is applied.
 */
fun ImageView.loadImageCenterCrop(
    bitmap: Bitmap?,
    listener: RequestListener<Drawable>? = null
) {
    if (bitmap != null) {
        Glide.with(context.applicationContext)
            .load(bitmap)
            .apply {
                listener?.let { listener(it) }
            }
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .centerCrop()
            .into(this)
    }
}

/**
 * No caching option is set here, so Glide's defaults apply.
 */
fun ImageView.loadCroppedBitmap(bitmap: Bitmap?) {
    if (bitmap != null) {
        Glide.with(context.applicationContext)
            .load(bitmap)
            .centerCrop()
            .into(this)
    }
}

/**
 * A blur of radius 25 is applied before the center crop. Unlike the other loaders, the request is
 * bound to the view, so it follows the lifecycle of the screen that hosts it.
 */
fun ImageView.loadBlurImage(url: String?) {
    if (!url.isNullOrBlank()) {
        val blurTransformation = MultiTransformation(
            BlurTransformation(25),
            CenterCrop()
        )
        Glide.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(blurTransformation))
            .into(this)
    }
}

fun ImageView.resetImage() {
    Glide.with(context.applicationContext)
        .load("")
        .centerCrop()
        .into(this)
}

/**
 * Grayscale and a warm channel scale are combined into one filter.
 */
fun ImageView.setSepiaFilter() {
    val matrix = ColorMatrix()
    // Change to gray scale
    matrix.setSaturation(0F)
    val filterMatrix = ColorMatrix()
    // Sepia effect
    filterMatrix.setScale(1f, 0.95f, 0.82f, 1.0f)
    // Concatenate previous matrix
    matrix.setConcat(filterMatrix, matrix)
    // Set Result
    colorFilter = ColorMatrixColorFilter(matrix)
}


/**
 * A saturation of -1 mirrors each colour around its gray luminance instead of removing colour.
 * Every channel is then multiplied by 1.5, so a value of 200 becomes 300 and is clamped to 255.
 */
fun ImageView.setMonochromeFilter() {
    val matrix = ColorMatrix()
    matrix.setSaturation(-1f)
    val filterMatrix = ColorMatrix()
    filterMatrix.setScale(1.5f, 1.5f, 1.5f, 1.0f)
    // Concatenate previous matrix
    matrix.setConcat(filterMatrix, matrix)
    // Set Result
    colorFilter = ColorMatrixColorFilter(matrix)
}

/**
 * Saturation 0 maps each pixel to its luminance.
 */
fun ImageView.setGrayScaleFilter() {
    val matrix = ColorMatrix()
    matrix.setSaturation(0f)
    colorFilter = ColorMatrixColorFilter(matrix)
}

/**
 * Saturation 1 and a unit scale give the identity matrix, so colours pass through unchanged while
 * a filter object stays set.
 */
fun ImageView.disableFilter() {
    val matrix = ColorMatrix()
    // Keep original colors
    matrix.setSaturation(1f)
    val filterMatrix = ColorMatrix()
    filterMatrix.setScale(1.0f, 1.0f, 1.0f, 1.0f)
    // Concatenate previous matrix
    matrix.setConcat(filterMatrix, matrix)
    // Set Result
    colorFilter = ColorMatrixColorFilter(matrix)
}

/**
 * Picks selectedResId only when position equals selectedPosition, for example in list items.
 */
fun ImageView.initBackground(
    position: Int,
    selectedPosition: Int,
    selectedResId: Int,
    unselectedResId: Int
) {
    setBackgroundResource(
        if (selectedPosition == position)
            selectedResId else unselectedResId
    )
}

/**
 * The colour resource is resolved through Anko, not passed as a raw colour value.
 */
fun ImageView.setImageAndBackgroundColorResources(imageResId: Int, colorResId: Int){
    setImageResource(imageResId)
    setBackgroundColorResource(colorResId)
}
