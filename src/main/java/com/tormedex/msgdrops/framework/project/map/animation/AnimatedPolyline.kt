/*
 * Draws a polyline on a GoogleMap that grows along its points while a ValueAnimator runs from 0 to
 * 100, and can restart itself when each run ends. Leg lengths and their total are worked out up
 * front and again in updatePoints. Each frame turns the current percentage into a distance and
 * draws the options PathCalculator returns for it. The removed flag stops both drawing and looping
 * once remove has run.
 */
package com.tormedex.msgdrops.framework.project.map.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import com.tormedex.msgdrops.framework.project.extensions.map.copyPolylineOptions
import com.tormedex.msgdrops.framework.project.map.util.PathCalculator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class AnimatedPolyline(
    private var map: GoogleMap,
    private var points: List<LatLng>,
    private var polylineOptions: PolylineOptions = PolylineOptions(),
    var loop: Boolean = false,
    duration: Long = 3000,
    interpolator: TimeInterpolator? = null,
    animatorListenerAdapter: AnimatorListenerAdapter? = null
) {
    /**
     * Every frame reads points, legs and totalPathDistance, so updatePoints recomputes all three
     * together to keep them in step.
     */
    private var legs: List<Double> = PathCalculator.calculateLegsLengths(points)
    private var totalPathDistance = legs.sum()
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 100f)
    private var renderedPolyline: Polyline? = null
    private var removed: Boolean = false

    init {
        animator.duration = duration
        interpolator?.let {
            animator.interpolator = it
        }
        animator.addUpdateListener {
            if (!removed) {
                val step = it.animatedValue as Float
                // The animated value is a percentage of the whole path: with a total of 1000 and a
                // step of 50, distancePassed is 1000 * 50 / 100 = 500.
                val distancePassed = totalPathDistance * step / 100
                renderPolylineOnMap(
                    PathCalculator.polylineUntilSection(
                        points,
                        legs,
                        distancePassed,
                        polylineOptions.copyPolylineOptions()
                    )
                )
            }
        }
        // ValueAnimator also calls onAnimationEnd after cancel, so the removed check is what keeps
        // remove() from setting off another loop.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (loop && !removed) {
                    this@AnimatedPolyline.start()
                }
            }
        })
        animatorListenerAdapter?.let {
            animator.addListener(it)
        }
    }

    /**
     * The running animator picks up the new points on its next frame, without a restart.
     */
    fun updatePoints(pointList: List<LatLng>) {
        this.points = pointList
        legs = PathCalculator.calculateLegsLengths(points)
        totalPathDistance = legs.sum()
    }

    fun start() {
        animator.start()
        renderedPolyline?.isVisible = true
    }

    fun pause() {
        animator.pause()
        renderedPolyline?.isVisible = false
    }

    fun startWithDelay(milliseconds: Long) {
        val handler = Handler(Looper.getMainLooper())
        // The posted start runs on the main thread after the delay.
        handler.postDelayed(::start, milliseconds)
    }

    fun remove() {
        // Both flags are set before cancel, because cancel triggers the end listener that would
        // otherwise call start again.
        loop = false
        removed = true
        animator.cancel()
        renderedPolyline?.remove()
        renderedPolyline = null
    }

    private fun renderPolylineOnMap(polylineOptions: PolylineOptions) {
        // The map polyline is created lazily on the first frame, and geodesic and the other
        // options take effect only then. Later frames replace only its points.
        if (renderedPolyline == null) {
            polylineOptions.geodesic(true)
            renderedPolyline = map.addPolyline(polylineOptions)
        } else {
            renderedPolyline?.points = polylineOptions.points
        }
    }
}
