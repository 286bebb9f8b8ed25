package com.tormedex.msgdrops.framework.generic.extensions

import android.content.Context
import com.tormedex.msgdrops.framework.generic.util.Utils

/**
 * The theme's primary colour, as Utils reads it.
 */
fun Context.getPrimaryColor() = Utils.getPrimaryColor(this)

/**
 * Whether the GPS location provider is on, as Utils reads it.
 */
fun Context.isLocationEnabled() = Utils.isGpsEnabled(this)
