/*
 * Collects View helpers: fade and scale show/hide animations that switch visibility around
 * animate() runs, alpha-based enable and disable, layout-param and margin setters, a
 * click-to-finish hook and a Balloon tooltip builder. The show helpers return early if the view is
 * already visible, and the hide helpers return early if it is already hidden; in those cases
 * finished is not called.
 */
package com.tormedex.msgdrops.framework.generic.extensions.view

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes

import com.tormedex.msgdrops.R
import com.shaji.kotlina.extension.generic.disable
import com.shaji.kotlina.extension.generic.enable
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.isVisible
import com.shaji.kotlina.extension.generic.visible
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayRect
import com.skydoves.balloon.overlay.BalloonOverlayShape
import com.skydoves.balloon.showAlignTop

import org.jetbrains.anko.dip

fun View.fadeOut(duration: Long, finished: (() -> Unit)? = null) {
    // The view becomes gone only in the end action, after alpha reaches 0.
    if (!isVisible()) return
    this.animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            gone()
            finished?.invoke()
        }
}

fun View.fadeIn(duration: Long, finished: (() -> Unit)? = null) {
    if (this.isVisible()) return
    // Alpha goes to 0 before the view becomes visible, so it never shows at full opacity first.
    this.alpha = 0f
    visible()
    this.animate()
        .alpha(1f)
        .setDuration(duration)
        .withEndAction {
            finished?.invoke()
        }
}

fun View.enableAlpha(duration: Long = 400) {
    isEnabled = true
    // clearAnimation stops only a legacy Animation; animate() then moves alpha from its current
    // value, for example from 0.3 back to 1 over 400 ms.
    clearAnimation()
    animate().setDuration(duration).alpha(1f)
}

fun View.disableAlpha(duration: Long = 400, alpha: Float = 0.3f) {
    // The view is disabled at once, before the dimming ends, so clicks stop right away.
    isEnabled = false
    clearAnimation()
    animate().setDuration(duration).alpha(alpha)
}

fun View.enableAlphaPerform() {
    // Immediate variant with no animation: alpha is set directly.
    enable()
    alpha = 1f
}

fun View.disableAlphaPerform(alpha: Float = 0.2f) {
    disable()
    this.alpha = alpha
}

fun View.scaleIn(duration: Long, finished: (() -> Unit)? = null) {
    if (this.isVisible()) return
    clearAnimation()
    // Scale starts at 0 before the view is shown, so it grows around its pivot, which is the
    // center by default.
    scaleX = 0f
    scaleY = 0f
    visible()
    this.animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(duration)
        .withEndAction {
            finished?.invoke()
        }
}

fun View.scaleOut(duration: Long, finished: (() -> Unit)? = null) {
    if (!this.isVisible()) return
    clearAnimation()
    this.animate()
        .scaleX(0f)
        .scaleY(0f)
        .setDuration(duration)
        .withEndAction {
            gone()
            finished?.invoke()
        }
}

fun View.getCenter(): Pair<Float, Float> {
    val x = x
    val y = y
    // width / 2 is integer division; with x 10f and width 101 the center is 60f, not 60.5f. x
    // includes translation.
    val centerX = x + width / 2
    val centerY = y + height / 2
    return Pair(centerX, centerY)
}

fun Animator.disposeAnimator() {
    // end() jumps to the final values and notifies listeners; they are then removed, so the
    // cancel() that follows reaches none.
    this.end()
    this.removeAllListeners()
    this.cancel()
}

fun View.updateWidth(width: Int) {
    // Requires layoutParams to be set already; assigning it back through the setter requests a new
    // layout.
    val layoutParams = layoutParams
    layoutParams.width = width
    this.layoutParams = layoutParams
}

fun View.updateHeight(height: Int) {
    val layoutParams = layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

fun View.initFinishListener() {
    // Casts the context to Activity, so a click throws when the context is a wrapper rather than
    // the Activity itself.
    setOnClickListener {
        (context as Activity).finish()
    }
}

fun View.setMarginTop(marginTop: Int) {
    // Only margin-capable params are changed; with other params the call does nothing.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val menuLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        menuLayoutParams.topMargin = marginTop
        layoutParams = menuLayoutParams
    }
}

fun View.setMarginBottom(marginBottom: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val menuLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        menuLayoutParams.bottomMargin = marginBottom
        layoutParams = menuLayoutParams
    }
}

fun View.setMarginHorizontal(horizontalMargins: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val menuLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        // Writes left and right, not start and end margins.
        menuLayoutParams.leftMargin = horizontalMargins
        menuLayoutParams.rightMargin = horizontalMargins
        layoutParams = menuLayoutParams
    }
}

/**
 * Resolves the string resource and delegates to the String overload with the same options.
 */
fun View.showBalloonTop(
    @StringRes
    textId: Int,
    dismissDuration: Long = 5000,
    dismissWhenClicked: Boolean = true,
    hasOverlay: Boolean = false,
    overlayShape: BalloonOverlayShape = BalloonOverlayRect
): Balloon = showBalloonTop(
    text = context.getString(textId),
    dismissDuration = dismissDuration,
    dismissWhenClicked = dismissWhenClicked,
    hasOverlay = hasOverlay,
    overlayShape = overlayShape
)
fun View.showBalloonTop(
    text: String,
    dismissDuration: Long = 5000,
    dismissWhenClicked: Boolean = true,
    hasOverlay: Boolean = false,
    overlayShape: BalloonOverlayShape = BalloonOverlayRect
): Balloon {
    val balloon = Balloon.Builder(
        context = context
    ).apply {
        setArrowSize(10)
        setWidth(Int.MIN_VALUE)
        setHeight(Int.MIN_VALUE)
        setCornerRadius(this@showBalloonTop.context.dip(4).toFloat())
        setText(text)
        setCornerRadius(16f)
        setTextSize(14f)
        setTextColorResource(R.color.white)
        // The text is parsed as HTML, so markup in the string is rendered.
        setTextIsHtml(true)
        // Auto-dismisses after dismissDuration ms, which defaults to 5000.
        setAutoDismissDuration(dismissDuration)
        setBackgroundColorResource(R.color.colorPrimary)
        setPadding(8)
        setFocusable(false)
        setIsVisibleOverlay(hasOverlay)
        setOverlayShape(overlayShape)
        setOverlayColorResource(R.color.black_alpha_70)
        setBalloonAnimation(BalloonAnimation.OVERSHOOT)
        setDismissWhenClicked(dismissWhenClicked)
    }.build()
    // Shows the balloon above this view and returns it, so the caller can dismiss it early.
    showAlignTop(balloon)
    return balloon
}
