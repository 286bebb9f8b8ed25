/*
 * Adds the same press-scale feedback to an image button: while it is enabled, a touch down shrinks
 * it to 85% within 40 ms, and a release or cancel restores full size over 250 ms. The class is
 * open, and the loading button in this package extends it to reuse this behavior.
 */
package com.tormedex.msgdrops.ui.view.custom.pushy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageButton

open class PushyImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageButton(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    clearAnimation()
                    animate().scaleX(0.85f).scaleY(0.85f).setDuration(40).start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    clearAnimation()
                    animate().scaleX(1f).scaleY(1f).setDuration(250).start()
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
