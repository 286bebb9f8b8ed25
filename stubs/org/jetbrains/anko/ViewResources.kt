// Stand-in for Anko's setter functions (Anko is not served by any registry here). They live in
// their own file so that they do not clash on the JVM with the property setters of
// CustomViewProperties.kt; setImageResource and setBackgroundResource are shadowed by the views' own
// members and are here only so that their imports resolve.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

fun TextView.setTextResource(resource: Int) = setText(resource)

fun TextView.setTextColorResource(resource: Int) = setTextColor(context.getColor(resource))

fun View.setBackgroundColorResource(resource: Int) = setBackgroundColor(context.getColor(resource))

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun ImageView.setImageResource(resource: Int) = setImageResource(resource)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun View.setBackgroundResource(resource: Int) = setBackgroundResource(resource)
