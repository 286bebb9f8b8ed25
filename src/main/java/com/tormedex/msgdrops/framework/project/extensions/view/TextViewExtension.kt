/*
 * Sets a TextView's text size from its text length against the message_max_length resource, using
 * the map helper with the ranges 0..max and 24..18. It also clears a view's background by setting
 * resource 0.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import android.widget.TextView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.map
import org.jetbrains.anko.backgroundResource

fun TextView.mapTextSize() {
    val maxTextLen = context.resources.getInteger(R.integer.message_max_length)
    this.textSize = this.text.length.map(0F, maxTextLen.toFloat(), 24f, 18f)
}

fun TextView.removeBackground() {
    backgroundResource = 0
}
