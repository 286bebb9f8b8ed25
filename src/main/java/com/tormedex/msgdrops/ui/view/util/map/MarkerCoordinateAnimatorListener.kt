/*
 * Moves the behavior's coordinate along a straight line between the two points on each animator
 * frame, then tells the listener. The animated value must be a Float.
 */
package com.tormedex.msgdrops.ui.view.util.map

import android.animation.ValueAnimator
import com.tormedex.msgdrops.ui.view.util.map.base.MyLocationBehavior
import com.google.android.gms.maps.model.LatLng

/**
 * Moves the behavior's position from one coordinate to the other as the animator runs from 0 to 1.
 */
class MarkerCoordinateAnimatorListener(
    private val behavior: MyLocationBehavior,
    private val from: LatLng,
    private val to: LatLng,
    private val listener: Listener
) : ValueAnimator.AnimatorUpdateListener {

    interface Listener {
        fun onUpdate()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Example: 0.5 from (45.0, 9.0) to (45.2, 9.4) gives (45.1, 9.2). A non-Float value throws
        // ClassCastException.
        val fraction = animation.animatedValue as Float
        behavior.updateLatLng(
            from.latitude + (to.latitude - from.latitude) * fraction,
            from.longitude + (to.longitude - from.longitude) * fraction
        )
        listener.onUpdate()
    }
}
