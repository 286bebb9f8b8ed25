/*
 * Adds press feedback to a circular progress button from the loadingbutton library: while it is
 * enabled, a touch down shrinks it to 95% in 40 ms, and a release or cancel restores full size
 * over 250 ms. The event is still passed to the library's own touch handling, so its click
 * behavior is unchanged.
 */
package com.tormedex.msgdrops.ui.view.custom.pushy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

class PushyProgressButton @JvmOverloads constructor(context: Context, attrs:  AttributeSet? = null, defStyleAttr: Int = 0) : CircularProgressButton(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    clearAnimation()
                    animate().scaleX(0.95f).scaleY(0.95f).setDuration(40).start()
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
