/*
 * Adds TextView helpers: a text-change hook that reports every edit at once and, when debounceTime
 * is positive, again after a quiet period. It also renders Markdown through Markwon into a
 * TextView or TextSwitcher, and sets a color on both children of a TextSwitcher.
 */
package com.tormedex.msgdrops.framework.generic.extensions.view

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.ColorInt

import com.shaji.kotlina.extension.generic.getString

import io.noties.markwon.Markwon

fun TextView.addTextWatcher(
    debounceTime: Long = 0,
    attachToTag: Boolean = true,
    immediateListener: ((String) -> Unit)? = null,
    listener: (String) -> Unit
) : TextWatcher {
    // The main-looper Handler exists only when debounceTime is positive; it only gates the
    // debounced branch, since posting goes through the view itself.
    val handler = when (debounceTime > 0) {
        true -> Handler(Looper.getMainLooper())
        else -> null
    }
    val runnable = when (debounceTime > 0) {
        // The runnable reads the view's text when it fires, not the text from the change, so the
        // listener gets the latest value after the pause.
        true -> Runnable { listener(text.toString()) }
        else -> null
    }
    val textWatcher = object : TextWatcher {
        override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
            val text = input?.toString() ?: ""
            immediateListener?.invoke(text)
            when {
                // Debounced: restart the delayed callback on the view for every change
                debounceTime > 0 -> {
                    handler?.let {
                        // Removing and then re-posting restarts the wait; edits 100 ms apart with
                        // debounceTime 300 call listener once, 300 ms after the last edit.
                        removeCallbacks(runnable)
                        postDelayed(runnable, debounceTime)
                    }
                }
                else -> listener(text)
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    }

    addTextChangedListener(textWatcher)
    // Storing the watcher in tag replaces any earlier tag, so a caller can fetch it later to
    // remove it.
    if (attachToTag) tag = textWatcher
    return textWatcher
}

fun TextView.setMarkdownText(resId: Int) {
    val strBody = getString(resId)
    Markwon.create(context).setMarkdown(this, strBody)
    // Sets movementMethod to null after rendering, replacing whatever was set before.
    movementMethod = null
}

fun TextView.setMarkdownText(s: String) {
    Markwon.create(context).setMarkdown(this, s)
    movementMethod = null
}

fun TextSwitcher.setMarkdownText(s: String) {
    val markDown: Spanned = Markwon.create(context).toMarkdown(s)
    // Rendering to a Spanned first lets TextSwitcher.setText put the styled text on its next child
    // with the switch animation.
    setText(markDown)
}

/**
 * Expects TextView children at indexes 0 and 1; with fewer children getChildAt returns null and
 * the cast throws.
 */
fun TextSwitcher.setTextColor(@ColorInt color: Int) {
    (getChildAt(0) as TextView).setTextColor(color)
    (getChildAt(1) as TextView).setTextColor(color)
}
