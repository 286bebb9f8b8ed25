/*
 * Shows a dashed line from the user's last known location to a target that redraws itself in a
 * loop, and a circle at the target that pulses each time a drawing pass ends. The pulse grows its
 * radius from zero and fades its fill, with a size that depends on the camera zoom. start and
 * pause act on both animations and their visibility together.
 */
package com.tormedex.msgdrops.framework.project.map.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.main.App
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import org.jetbrains.anko.dip

class LocationTracker(private val context: Context, private val gMap: GoogleMap) {
    companion object {
        private const val MAX_RADIUS = 200f
        private const val MIN_RADIUS = 20f
        private const val ANIM_DURATION = 2500L
    }

    private var target: LatLng? = null
    /**
     * Starts with no points, so the line has nothing to follow until updateTarget supplies a start
     * and an end.
     */
    private val animatedPolyline = AnimatedPolyline(
        gMap,
        mutableListOf(),
        PolylineOptions()
            .color(ContextCompat.getColor(context, R.color.colorPrimary))
            .width(context.dip(4).toFloat())
            .pattern(listOf(Gap(context.dip(3).toFloat()), Dash(context.dip(16).toFloat()))),
        loop = true,
        duration = ANIM_DURATION,
        interpolator = DecelerateInterpolator(),
        animatorListenerAdapter = object : AnimatorListenerAdapter() {
            // This overload only forwards to super. The pulse is started from the single-argument
            // overload below.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
            }

            // Runs at the end of every looping pass of the line. The line's own looping listener
            // was added first, so it calls start again before this pulse begins.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animateCircle()
            }
        }
    )
    private var circle: Circle? = null
    private var circleAnimation: ValueAnimator? = null

    fun updateTarget(to: LatLng) {
        this.target = to
        App.instance.lastKnownLocation?.let {
            val userLatLng = it.toGLatLng()
            animatedPolyline.updatePoints(mutableListOf(userLatLng, to))
        }
    }

    /**
     * circleAnimation stays null until the first pulse, so calling start before then affects only
     * the line.
     */
    fun start() {
        animatedPolyline.start()
        circleAnimation?.start()
        circle?.isVisible = true
    }

    fun pause() {
        animatedPolyline.pause()
        circleAnimation?.pause()
        circle?.isVisible = false
    }

    /**
     * Returns the new pulse animator, or null when no target has been set yet.
     */
    fun animateCircle(): ValueAnimator? {
        target?.let { target ->
            var circle = circle
            // The circle is added to the map once, with radius 20, and is then reused by moving
            // its center to the current target.
            if (circle == null) {
                val strokeColor = ContextCompat.getColor(context, R.color.track_circle_fill)
                circle = gMap.addCircle(
                    CircleOptions()
                        .center(target)
                        .radius(20.0)
                        .strokeWidth(context.dip(1).toFloat())
                        .strokeColor(strokeColor)
                        .fillColor(strokeColor)
                )
                this.circle = circle
            } else {
                circle.center = target
            }
            circle?.isVisible = true
            // The previous pulse is cancelled so that only one animator writes the circle's radius
            // and color at a time.
            this.circleAnimation?.cancel()
            circleAnimation = null

            val color = ContextCompat.getColor(context, R.color.track_circle_fill)
            // Radius shrinks as the camera zooms in
            val r = ObjectAnimator
                .ofFloat(
                    0f,
                    map(
                        gMap.cameraPosition.zoom,
                        14f, 21f,
                        MAX_RADIUS, MIN_RADIUS
                    )
                )
            r.interpolator = DecelerateInterpolator()
            // 2500 / 4 gives a 625 ms pulse, a quarter of one drawing pass of the line.
            r.duration = ANIM_DURATION / 4
            // As the fraction goes from 0 to 1, the fill's alpha is mapped from 255 down to 0
            // while the radius follows the animated value up from 0. The circle therefore expands
            // and fades in the same pulse.
            r.addUpdateListener {
                val fraction = it.animatedFraction
                val alpha = map(fraction, 0f, 1f, 255f, 0f).toInt()

                val newColor = Color.argb(
                    alpha,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
                this.circle?.fillColor = newColor
                this.circle?.radius = (it.animatedValue as Float).toDouble()
            }
            r.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                // This hides the circle between pulses. The next call to animateCircle makes it
                // visible again.
                override fun onAnimationEnd(animator: Animator) {
                    circle?.isVisible = false
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
            circleAnimation = r
            r.start()

            return r
        }
        return null
    }
}
