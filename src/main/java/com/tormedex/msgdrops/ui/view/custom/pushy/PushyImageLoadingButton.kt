/*
 * Extends the pushy image button so it can show a spinning arc in place of its icon. Setting
 * isLoading disables the button, hides the image by setting its alpha to zero and starts an
 * endless animator whose value drives the arc's angle. onDraw paints the arc while loading is on.
 * Attaching to a window restarts the animator if loading is still on, and detaching cancels it.
 */
package com.tormedex.msgdrops.ui.view.custom.pushy

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator

import com.tormedex.msgdrops.framework.generic.extensions.getPrimaryColor

import org.jetbrains.anko.dip

class PushyImageLoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PushyImageButton(context, attrs, defStyleAttr) {

    private val paint : Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getPrimaryColor()
        style = Paint.Style.STROKE
        strokeWidth = dip(2).toFloat()
    }

    private var loaderAnimator : ValueAnimator? = null
    private var startAngle = 0f

    private fun startLoaderAnimation() {
        stopLoaderAnimation()
        // Each 500 ms cycle moves the start angle from 0 to 360 while slowing down, and every
        // frame invalidates the view to redraw the arc.
        loaderAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                startAngle = it.animatedValue as Float
                invalidate()
            }
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator()
        }
        loaderAnimator?.start()
    }

    private fun stopLoaderAnimation() {
        loaderAnimator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isLoading) startLoaderAnimation()
    }

    override fun onDetachedFromWindow() {
        stopLoaderAnimation()
        super.onDetachedFromWindow()
    }

    var isLoading = false
        @JvmName("setIsLoading") set(value) {
            if (field != value) {
                // Disabling the view also turns off the parent's press animation for as long as
                // loading lasts.
                isEnabled = !value
                field = value
                if (value) {
                    drawable?.alpha = 0
                    startLoaderAnimation()
                } else {
                    drawable?.alpha = 255
                    stopLoaderAnimation()
                }
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isLoading) {
            // The arc is drawn inset by a third of the width on each side, so a 90px button draws
            // between 30 and 60; the sweep is half the start angle, so a 180° start gives a 90°
            // arc.
            val offset = width/3f
            canvas.drawArc(offset, offset, width - offset, width - offset, startAngle, startAngle/2, false, paint)
        }
    }
}
