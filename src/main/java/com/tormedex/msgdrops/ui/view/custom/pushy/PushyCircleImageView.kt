/*
 * Gives an image view press feedback: while it is enabled, a touch down shrinks it to 85% in 40
 * ms, and a release or cancel brings it back to full size over 250 ms.
 */
package com.tormedex.msgdrops.ui.view.custom.pushy

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

class PushyCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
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
        // The superclass still handles every event, so click behavior is unchanged.
        return super.onTouchEvent(event)
    }
}
