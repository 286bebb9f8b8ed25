/*
 * Shows a LocalError's localizedMessage as a long Toast built on App.instance, not on the passed
 * context.
 */
@file:JvmName("LocalErrorKt")

package com.tormedex.msgdrops.framework.project.auth.firebase

import android.content.Context
import android.widget.Toast

import com.tormedex.msgdrops.main.App

fun LocalError.handle(ctx: Context) {
    val toast = Toast.makeText(App.instance, localizedMessage, Toast.LENGTH_LONG)
    toast.show()
}
