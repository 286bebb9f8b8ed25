/*
 * Scales a Google MapView's measured height by a ratio that is either set at once or animated.
 * Both public setters end in the private setter, which stores the ratio and requests layout.
 * onMeasure then multiplies the parent's height by that ratio. getState reads the ratio back as
 * normal, expanded or changing.
 */
package com.tormedex.msgdrops.framework.project.map.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator

import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.google.android.gms.maps.MapView

/** A MapView whose measured height is scaled by an adjustable, animatable ratio. */
class AwesomeMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : MapView(context, attrs, defStyleAttr) {

  private var map: AwesomeMap? = null
  /**
   * Starting at 4/3 makes a new view measure expanded: a 300px height spec becomes 400px.
   */
  private var currentHeightRatio = 4.0f / 3.0f
  private var heightAnimator: ValueAnimator? = null

  fun init(theMap: AwesomeMap) {
    map = theMap
    requestLayout() // Force re-measure
  }

  fun setExpanded(expanded: Boolean, duration: Long = 1000) {
    // Collapsed means ratio 1 and expanded means 4/3, the exact values getState compares against.
    animateHeightRatio(if (expanded.not()) 1f else 4f / 3f, duration)
  }

  fun setHeightRatio(heightRatio: Float, animate: Boolean) {
    if (animate) {
      animateHeightRatio(heightRatio)
    } else {
      setHeightRatio(heightRatio)
    }
  }

  private fun setHeightRatio(heightRatio: Float) {
    currentHeightRatio = heightRatio
    requestLayout()
  }

  private fun animateHeightRatio(targetRatio: Float, duration: Long = 1000) {
    // Cancelling first keeps an older animation from writing the ratio alongside the new one.
    heightAnimator?.let {
      it.cancel()
      heightAnimator = null
    }
    heightAnimator =
        ValueAnimator.ofFloat(currentHeightRatio, targetRatio).setDuration(duration).apply {
          addUpdateListener { setHeightRatio(it.animatedValue as Float) }
          interpolator = DecelerateInterpolator()
          start()
        }
  }

  fun getState(): Int {
    return when (currentHeightRatio) {
      // This is exact float equality, so any in-between animated value falls through to
      // STATE_CHANGING.
      4f / 3f -> STATE_EXPANDED
      1f -> STATE_NORMAL
      else -> STATE_CHANGING
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Get the original width and height
    val originalWidth = MeasureSpec.getSize(widthMeasureSpec)
    val originalHeight = MeasureSpec.getSize(heightMeasureSpec)

    // Calculate the new height based on the currentHeightRatio
    val newHeight = (originalHeight * currentHeightRatio).toInt()

    // Create a new heightMeasureSpec with the new height
    val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)

    // The parent's spec mode is dropped and the scaled height is passed as EXACTLY, so the map
    // takes that height whatever the parent allowed.
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
  }

  companion object {
    const val STATE_NORMAL = 0
    const val STATE_EXPANDED = 1
    const val STATE_CHANGING = 2
    const val MAX_HEIGHT_RATIO = 4.0f / 3.0f
  }
}
