/*
 * Map marker layout whose ImageView with id iv shows a bitmap and can run a one-second scale
 * animation. Starting the bounce waits for a layout pass with non-zero height, because the pivot
 * comes from the image's measured height. stopAnimation clears and drops any current animation so
 * a new one can replace it.
 */
package com.tormedex.msgdrops.ui.view.custom.map

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.extensions.view.createScaleAnimation
import com.tormedex.msgdrops.framework.project.map.view.MarkerView

class MessageMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var marker: MarkerView? = null

    private var animator: Animation? = null

    fun startBounceAnimation() {
        // The listener removes itself after its first callback whether or not it started anything,
        // so a zero-height first pass means no animation runs.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val hasStarted = animator?.hasStarted() ?: false
                if (height > 0 && !hasStarted) {
                    stopAnimation()
                    val animationView = findViewById<ImageView>(R.id.iv)!!
                    animator = animationView.createScaleAnimation(ANIM_DURATION)
                    // A pivot at the bottom edge makes the image scale from its base.
                    animationView.pivotY = animationView.measuredHeight.toFloat()
                    animationView.startAnimation(animator)
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun stopAnimation() {
        if (animator != null) {
            val animationView = findViewById<ImageView>(R.id.iv)!!
            animationView.clearAnimation()
            animator?.cancel()
            animator = null
        }
    }

    fun setImageBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv)!!.setImageBitmap(bitmap)
    }

    companion object {
        const val ANIM_DURATION = 1000L
    }
}
