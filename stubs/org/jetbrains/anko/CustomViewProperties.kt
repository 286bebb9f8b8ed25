// Stand-in for Anko's view properties (Anko is not served by any registry here). A resource id
// cannot be read back from a view, so those getters throw, as Anko's do.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var TextView.textResource: Int
    get() = noGetter()
    set(value) = setText(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(context.getColor(value))

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)

var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundColorResource: Int
    get() = noGetter()
    set(value) = setBackgroundColor(context.getColor(value))

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)
