// Stand-in for kotlina's view extensions (kotlina is not served by any registry here); only the
// members this app imports from it.
package com.shaji.kotlina.extension.generic

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

fun View.getString(resId: Int): String = context.getString(resId)

fun View.setHeightParam(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

fun ImageView.setTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun Fragment.inflate(@LayoutRes layoutId: Int): View = layoutInflater.inflate(layoutId, null)

/**
 * Calls listener with the new text on every change; with debounceTime > 0 only once the text has
 * stayed unchanged for that many milliseconds, then with the text as it is at that time.
 */
fun TextView.addTextWatcher(debounceTime: Long = 0, listener: (String) -> Unit): TextWatcher {
    val delayed = Runnable { listener(text.toString()) }
    val watcher = object : TextWatcher {
        override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
            if (debounceTime > 0) {
                removeCallbacks(delayed)
                postDelayed(delayed, debounceTime)
            } else {
                listener(input?.toString() ?: "")
            }
        }

        override fun beforeTextChanged(input: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun afterTextChanged(editable: Editable?) = Unit
    }
    addTextChangedListener(watcher)
    return watcher
}
