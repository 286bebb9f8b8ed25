/*
 * Builds view animations: an endless bounce on translationY, an endless scale pulse loaded from an
 * anim resource, and circular reveals that open or close a view. The bounce, scale and
 * createCircularRevealAnimation builders only return the animation for the caller to start.
 * revealCircular and hideCircular start it themselves, making the view visible before opening and
 * invisible after closing.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.view.getCenter
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.shaji.kotlina.extension.generic.visible

fun View.createBounceAnimation(bounceHeight: Int, duration: Long = 1000): ObjectAnimator {
    SLog.d("createBounceAnimation  $translationX  -  $translationY}")
    // Moves from 0 to -bounceHeight (negative Y is up). With REVERSE repeat it then comes back
    // down, so one full up-and-down bounce takes 2 × duration.
    val animation = ObjectAnimator.ofFloat(
        this,
        "translationY", 0f, -bounceHeight.toFloat()
    )
    animation.duration = duration
    animation.repeatCount = ObjectAnimator.INFINITE
    animation.repeatMode = ObjectAnimator.REVERSE
    animation.interpolator = AccelerateDecelerateInterpolator()
    return animation
}

fun View.createScaleAnimation(duration: Long = 1000): Animation {
    SLog.d("createBounceAnimation  $translationX  -  $translationY}")
    val growAnim = AnimationUtils.loadAnimation(this.context, R.anim.scale_marker)
    growAnim.repeatCount = Animation.INFINITE  // I want my animation to repeat
    growAnim.repeatMode = Animation.REVERSE  // If I specify REVERSE, it means once the animation finishes, it will revert back.
    // The duration passed here replaces the one declared in the anim resource.
    growAnim.duration = duration
    growAnim.interpolator = AccelerateDecelerateInterpolator()
    return growAnim
}


fun View.createCircularRevealAnimation(): Animator {
    val center = this@createCircularRevealAnimation.getCenter()
    val startRadius = 0
    // A final radius equal to the width covers the whole view from its center as long as the
    // height is at most about 1.73 times the width. For example, a 100x100 view needs only about
    // 71.
    val endRadius = this@createCircularRevealAnimation.width.toFloat()
    val anim = ViewAnimationUtils.createCircularReveal(
            this@createCircularRevealAnimation,
            center.first.toInt(),
            center.second.toInt(),
            startRadius.toFloat(),
            endRadius
    )
    anim.duration = 400L
    return anim
}

@Suppress("ObjectLiteralToLambda")
fun View.revealCircular(transitionView: View): Animator {
    // createCircularReveal reads the center in this view's own coordinates. transitionView's
    // center therefore only lines up if getCenter returns a point in that same space.
    val center = transitionView.getCenter()
    val startRadius = 0f
    val endRadius = this@revealCircular.width.toFloat()
    val anim = ViewAnimationUtils.createCircularReveal(
            this@revealCircular,
            center.first.toInt(),
            center.second.toInt(),
            startRadius,
            endRadius
    )
    anim.duration = 400L
    // The view is made visible before starting so the growing circle is drawn; at radius 0 nothing
    // shows at first.
    this@revealCircular.visible()
    anim.start()
    return anim
}

fun View.hideCircular(transitionView: View) {
    val center = transitionView.getCenter()
    // Starts at the full width radius and shrinks to 0, the reverse of revealCircular.
    val startRadius = this@hideCircular.width.toFloat()
    val endRadius = 0f
    val anim = ViewAnimationUtils.createCircularReveal(
            this@hideCircular,
            center.first.toInt(),
            center.second.toInt(),
            startRadius,
            endRadius

    )
    anim.duration = 400L
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            // The view is hidden only at the end so the shrinking circle stays on screen.
            // INVISIBLE keeps its layout space, and a cancelled animation still reaches
            // onAnimationEnd.
            this@hideCircular.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    })
    anim.start()
}
