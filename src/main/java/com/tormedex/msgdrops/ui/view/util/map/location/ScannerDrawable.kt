/*
 * Draws an expanding translucent ring centered on the canvas origin, sized in meters and converted
 * to pixels on each draw. start loops the radius from zero to targetRadius every 10 seconds.
 * fireBulk runs one 4-second pass to 200 meters. Each animation frame asks the Listener to
 * invalidate so that draw runs again. Only one animator is kept, and starting either kind stops
 * the current one first.
 */
package com.tormedex.msgdrops.ui.view.util.map.location

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import org.jetbrains.anko.dip

class ScannerDrawable(
	ctx: Context,
	private val color: Int,
	strokeWidth: Float = ctx.dip(10).toFloat(),
	private val listener: Listener) {
	companion object {
		private const val SCANNER_RADIUS_METERS = 5000f
		private const val BULK_SCANNER_RADIUS_METERS = 200f
	}

	private var paint: Paint

	private var animator: ValueAnimator? = null

	private var radius: Float = 0.0f

	private var targetRadius: Float = SCANNER_RADIUS_METERS

	init {
		paint = Paint(Paint.ANTI_ALIAS_FLAG)
		paint.color = color
		paint.style = Paint.Style.FILL
		paint.strokeWidth = strokeWidth
	}

	fun draw(metersPerPixel: Float, canvas: Canvas) {
		// Alpha is the meters left before targetRadius, capped at 255. With a target of 5000 the
		// ring fades over its last 255 meters, so radius 4900 gives 100. fireBulk leaves
		// targetRadius unchanged, so bulk rings stay opaque.
		paint.alpha = if (targetRadius - radius <= 255) {
			(targetRadius - radius).toInt()
		} else {
			255
		}

		val radius = this.radius / metersPerPixel
		if (radius > 0.0f) {
			// The fill is transparent until 92% of the radius, then fades into the color at the
			// edge, so it looks like a rim.
			this.paint.shader = RadialGradient(0.0f, 0.0f, radius,
				intArrayOf(0, 0, color), floatArrayOf(0.0f, 0.92f, 1.0f),
				Shader.TileMode.CLAMP)
			canvas.drawCircle(0f, 0f, radius, this.paint)
		}
	}

	fun setTargetRadius(radius: Float) {
		targetRadius = radius
		start()
	}

	fun start() {
		stop()
		val animator = ValueAnimator.ofFloat(0f, targetRadius)
		animator.duration = 10000
		animator.repeatCount = ValueAnimator.INFINITE
		animator.repeatMode = ValueAnimator.RESTART
		animator.addUpdateListener { animation ->
			radius = animation.animatedValue as Float
			listener.onInvalidate()
		}
		this.animator = animator
		animator.start()
	}

	fun stop(): Boolean {
		val wasRunning = animator?.isRunning ?: false
		if (animator != null) {
			// Stop the current animation
			animator?.removeAllUpdateListeners()
			animator?.cancel()
			animator = null
			radius = 0f
		}
		return wasRunning
	}

	fun fireBulk(): ValueAnimator {
		stop()
		val animator = ValueAnimator.ofFloat(0f, BULK_SCANNER_RADIUS_METERS)
		animator.duration = 4000
		animator.addUpdateListener { animation ->
			radius = animation.animatedValue as Float
			listener.onInvalidate()}

		animator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationRepeat(animation: Animator) {}
			override fun onAnimationStart(animation: Animator) {}
			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationEnd(animation: Animator) {}
		})

		this.animator = animator
		animator.start()
		return animator
	}

	interface Listener {
		fun onInvalidate()
	}
}
