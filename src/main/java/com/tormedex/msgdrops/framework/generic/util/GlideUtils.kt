/*
 * Glide helpers on Context and String: one clears the disk cache on a background thread and then
 * calls back on the UI thread, the other loads a bitmap synchronously.
 */
package com.tormedex.msgdrops.framework.generic.util

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide

import java.util.concurrent.ExecutionException

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

fun Context.clearGlideCache(listener: () -> Unit) {
    doAsync {
        // Glide requires clearDiskCache to run off the main thread, hence the doAsync block.
        Glide.get(applicationContext).clearDiskCache()
        uiThread {
            listener.invoke()
        }
    }
}

/**
 * submit().get() blocks the calling thread until the load finishes, and a failed load is thrown
 * from get().
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun String?.toBitmap(context: Context): Bitmap =
    Glide.with(context.applicationContext)
        .asBitmap()
        .load(this)
        .submit()
        .get() as Bitmap
