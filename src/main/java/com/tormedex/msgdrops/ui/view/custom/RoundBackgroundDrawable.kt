/*
 * Draws an optional vertical-gradient background whose bottom edge bows downward, plus a chain of
 * randomly placed translucent circles joined by lines. Options are copied into fields once in
 * init. Circles are generated lazily on the first draw with a usable size, and again after
 * resetRandomCircles. Scroll and animation setters only store values and invalidate. draw then
 * shifts the circles by circlesOffset and scales radius and line length by circlesRadiusFactor.
 * While the animator from startCirclesAnimation runs, it also adds per-circle offsets scaled by
 * offsetAnimationFactor.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.generic.util.Utils
import com.shaji.kotlina.extension.generic.map

class RoundBackgroundDrawable(ctx: Activity, options: Options) : Drawable() {
	/**
	 * A circlesColor of -1 makes each circle randomly white or black; an empty colors array is
	 * replaced in init by the primary colour twice.
	 */
	class Options(
		var circlesColor: Int = -1,
		var circlesCount: Int = 40,
		var minCirclesRadius: Int = 10,
		var maxCirclesRadius: Int = 100,
		var colors: IntArray = IntArray(0),
		var maxAlpha: Int = 40,
		var drawLines: Boolean = true,
		var drawBackground: Boolean = false
	)

	private var mPaint: Paint? = null
	private var mBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val mBackgroundRect = RectF()

	private val bgPath = Path()
	private val bgRect = RectF()

	/**
	 * How far above the bottom of the bounds the two sides of the curved edge end; -1 makes draw
	 * use 10% of the width.
	 */
	var backgroundCurvature: Float = -1F
		set(value) {
			field = value
			invalidateSelf()
		}

	private var circlesColor: Int = 0
	private var circlesCount: Int = 0
	private var minCirclesRadius: Int = 0
	private var maxCirclesRadius: Int = 0
	private var maxAlpha: Int = 0
	private var drawLines: Boolean = true
	private var drawBackground: Boolean = false
	private var backgroundColors: IntArray = IntArray(0)
	private var backgroundColorPositions: FloatArray = FloatArray(0)
	/**
	 * Set when colours or bounds change so draw rebuilds the gradient shader, whose end point is
	 * the height.
	 */
	private var backgroundChanged: Boolean = true
	/**
	 * Each entry holds x, y, radius and ARGB colour of one circle, in drawing order.
	 */
	private var randomCircles: Array<IntArray>? = null
	var circlesOffset: Float = 0F
		set(value) {
			field = value
			invalidateSelf()
		}
	var circlesRadiusFactor: Float = 1F
		set(value) {
			field = value
			invalidateSelf()
		}
	// driven by the ObjectAnimator through its property name
	var offsetAnimationFactor: Float = 0F
		set(value) {
			field = value
			invalidateSelf()
		}
	private var isResetCircles = false
	/**
	 * Per-circle x and y displacement reached when offsetAnimationFactor is 1.
	 */
	private var circlesAnimOffsets: Array<IntArray>? = null
	private var circlesAnimator: ObjectAnimator? = null

	init {
		// LAYOUT PREPARE
		val display = ctx.windowManager.defaultDisplay
		val screen = Point()

		display.getSize(screen)
		val radius = (screen.x* 1.6F)

		// LINES PAINT
		mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		mPaint!!.color = Color.WHITE
		mPaint!!.style = Paint.Style.FILL_AND_STROKE
		mPaint!!.strokeWidth = 5f


		drawLines = options.drawLines
		circlesColor = options.circlesColor
		circlesCount = options.circlesCount
		minCirclesRadius = options.minCirclesRadius
		maxCirclesRadius = options.maxCirclesRadius
		maxAlpha = options.maxAlpha
		drawBackground = options.drawBackground

		mBackgroundPaint.color = Color.BLACK
		mBackgroundPaint.strokeWidth = 0f
		mBackgroundPaint.style = Paint.Style.FILL_AND_STROKE
		mBackgroundPaint.strokeWidth = 0f


		val primary = ctx.getColor(R.color.colorPrimary)
		if (options.colors.isEmpty()) {
			options.colors = intArrayOf(primary, primary)
		}
		setBackgroundColors(*options.colors)
	}

	override fun draw(canvas: Canvas) {
		val rectangle = bounds

		val height = rectangle.height().toFloat()
		val width = rectangle.width().toFloat()
		// Zero-size bounds skip everything, so circles stay ungenerated until a width exists for
		// their random x range.
		if (width <= 0F || height <= 0F) return

		// background
		if (drawBackground) {
			val xCenter: Float = width / 2F
			// The shader is rebuilt after setBackgroundColors or a change of bounds.
			if (backgroundChanged) {
				val shader: Shader = LinearGradient(
					xCenter,
					0F,
					xCenter,
					height,
					backgroundColors,
					backgroundColorPositions,
					Shader.TileMode.CLAMP
				)
				mBackgroundPaint.shader = shader
				backgroundChanged = false
			}
			SLog.d("DRAW BACKGROUND: WIDTH=$width  HEIGHT=$height")
			// Example for 400 by 300 bounds with curvature -1: heightOffset is 260, so the sides
			// end at y 260 and both cubic curves meet at the bottom centre (200, 300).
			val heightOffset = if (backgroundCurvature == -1F) height - 0.1F * width else height - backgroundCurvature
			bgPath.reset()
			bgPath.moveTo(0F, 0F)
			bgPath.lineTo(0F, heightOffset)
			bgPath.cubicTo(0F, heightOffset, (0F + xCenter) / 2F, height, xCenter, height)
			bgPath.cubicTo(xCenter, height, (xCenter + width) / 2F, height, width, heightOffset)
			bgPath.lineTo(width, 0F)
			bgPath.lineTo(0F, 0F)

			// The clip is not restored, so the circles drawn below are also clipped to the curved
			// shape.
			canvas.clipPath(bgPath)
			canvas.drawPath(bgPath, mBackgroundPaint!!)
		}
		// end background

		var circles = randomCircles
		if (circles == null || isResetCircles) {
			// Positions come from the bounds at generation time and are kept after a resize until
			// resetRandomCircles.
			circles = Array(circlesCount) { IntArray(4) }
			randomCircles = circles
			val hex = if (circlesColor != -1) Utils.getHexFromColor(circlesColor) else "ffffff"
			if (circlesCount > 0) {
				var i = 0
				while (true) {
					i++
					val x = org.apache.commons.lang3.RandomUtils.nextInt(10, width.toInt() - 10)
					val r = org.apache.commons.lang3.RandomUtils.nextInt(minCirclesRadius, maxCirclesRadius)
					// maxOf keeps the upper bound from falling below 10 when the radius is large
					// against the height.
					val y = org.apache.commons.lang3.RandomUtils.nextInt(10, maxOf(10, height.toInt() - 20 - r))
					val a = org.apache.commons.lang3.RandomUtils.nextInt(12, maxAlpha)
					// When circlesColor is -1 the colour is white or black by coin toss; otherwise
					// it is built from circlesColor's hex. In both cases a is put in front.
					val c = if (circlesColor == -1) {
						if (org.apache.commons.lang3.RandomUtils.nextInt(0, 2) == 0) {
							Color.parseColor("#$a" + "ffffff")
						} else Color.parseColor("#$a" + "000000")
					} else Color.parseColor("#$a$hex")
					circles[i -1] = intArrayOf(x, y, r, c)
					if (i >= circlesCount) {
						break
					}
				}
			}
			isResetCircles = false
		}

		if (circlesCount > 0) {
			var i = 0
			while (true) {
				i++
				mPaint!!.color = circles[i -1][3]
				var x = circles[i -1][0].toFloat()
				var y = circles[i -1][1].toFloat() + circlesOffset

				val ca = circlesAnimator
				val coa = circlesAnimOffsets
				// Offsets apply only while the animator runs; once stopped, circles are drawn at
				// their stored positions.
				if (ca != null && ca.isRunning && coa != null) {
					x += offsetAnimationFactor * coa[i -1][0].toFloat()
					y += offsetAnimationFactor * coa[i -1][1].toFloat()
				}
				canvas.drawCircle(x, y, circles[i -1][2] * circlesRadiusFactor, mPaint!!)
				// From the second circle on, a line starts at the previous centre toward the
				// current one; circlesRadiusFactor 0.5 ends it halfway.
				if (i > 1 && drawLines) {
					var prevX = circles[i - 2][0].toFloat()
					var prevY = circles[i - 2][1].toFloat() + circlesOffset

					if (ca != null && ca.isRunning && coa != null) {
						prevX += offsetAnimationFactor * coa[i - 2][0].toFloat()
						prevY += offsetAnimationFactor * coa[i - 2][1].toFloat()
					}
					canvas.drawLine(
						prevX,
						prevY,
						prevX + (x - prevX) * circlesRadiusFactor,
						prevY + (y - prevY) * circlesRadiusFactor,
						mPaint!!
					)
				}
				if (i >= circlesCount) {
					break
				}
			}
		}
	}

	override fun setAlpha(alpha: Int) {
		// Only the background paint takes this alpha; circle colours keep their own.
		mBackgroundPaint.alpha = alpha
		invalidateSelf()
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {}

	override fun onBoundsChange(bounds: Rect) {
		super.onBoundsChange(bounds)
		backgroundChanged = true
	}

	override fun getOpacity(): Int {
		return PixelFormat.TRANSLUCENT
	}

	fun resetRandomCircles() {
		isResetCircles = true
		invalidateSelf()
	}

	fun onScroll(scrollY: Int, topOffset: Float, circlesRadiusFactor: Float) {
		val rectangle = bounds
		val height = rectangle.height().toFloat()
		val y = scrollY.toFloat()
		// The scroll is passed to map with source range 0 to height and targets of 10% of the
		// height down to 0; from a scroll equal to the height on, the bottom edge is flat.
		if (y >= height) {
			backgroundCurvature = 0F
		} else {
			backgroundCurvature = map(y, 0F, height, height * 0.1F, 0F)
		}
		this.circlesOffset = topOffset
		this.circlesRadiusFactor = circlesRadiusFactor
		invalidateSelf()
	}

	fun setAnimators(backgroundCurvature: Float, topOffset: Float, circlesRadiusFactor: Float) {
		this.backgroundCurvature = backgroundCurvature
		this.circlesOffset = topOffset
		this.circlesRadiusFactor = circlesRadiusFactor
		invalidateSelf()
	}

	var backgroundRadiusFactor: Float = 1F
		set(value) {
			field = value
			invalidateSelf()
		}

	fun setBackgroundColors(vararg backgroundColors: Int) {
		val cols = if (backgroundColors.size == 1) {
			intArrayOf(backgroundColors[0], backgroundColors[0])
		} else {
			backgroundColors
		}
		this.backgroundColors = cols

		val positions = FloatArray(cols.size)
		// Positions are spread evenly from 0 to 1: three colours give step 0.5 and stops 0, 0.5,
		// 1. A single colour is doubled first, so there are always at least two stops.
		val step = 1F / (cols.size - 1).toFloat()
		for (i in cols.indices) {
			val pos = i * step
			positions[i] = pos
		}
		this.backgroundColorPositions = positions
		backgroundChanged = true
		invalidateSelf()
	}

	fun startCirclesAnimation() {
		// First-pass offsets lie in 20..199 on both axes and are always positive; later passes get
		// signed ones.
		if (circlesAnimOffsets == null) {
			circlesAnimOffsets = Array(circlesCount) { IntArray(2) }
		}
		if (circlesCount > 0) {
			var i = 0
			while (true) {
				i++
				circlesAnimOffsets!![i -1] =
					intArrayOf(org.apache.commons.lang3.RandomUtils.nextInt(20, 200), org.apache.commons.lang3.RandomUtils.nextInt(20, 200))
				if (i >= circlesCount) {
					break
				}
			}
		}
		// Any earlier animator is cancelled and dropped, so only one drives offsetAnimationFactor.
		circlesAnimator?.let {
			it.cancel()
			it.removeAllListeners()
			circlesAnimator = null
		}
		offsetAnimationFactor = 0F
		// ObjectAnimator finds the offsetAnimationFactor setter by this name, so renaming the
		// property stops the animation; each frame's value passes through that setter, which
		// invalidates.
		val a = ObjectAnimator.ofFloat(this, "offsetAnimationFactor", 0F, 1F)
		a.addListener(object : Animator.AnimatorListener {
			override fun onAnimationRepeat(animator: Animator) {
				generateNewRandomPathAnimator()
			}

			override fun onAnimationEnd(animator: Animator) {}
			override fun onAnimationCancel(animator: Animator) {}
			override fun onAnimationStart(animator: Animator) {}
		})
		// Each 5 second pass runs the factor linearly from 0 to 1 and restarts forever, renewing
		// the offsets at every restart.
		a.repeatCount = ObjectAnimator.INFINITE
		a.repeatMode = ObjectAnimator.RESTART
		a.duration = 5000
		a.interpolator = LinearInterpolator()
		a.start()
		circlesAnimator = a
	}

	fun stopCirclesAnimation() {
		circlesAnimator?.let {
			// Listeners go first so cancelling sends no callbacks here.
			it.removeAllListeners()
			it.cancel()
			circlesAnimator = null
		}
	}

	/**
	 * Runs at each restart. When the factor drops back to 0, the finished offsets are first added
	 * into the stored circle positions, so circles continue from where the pass ended. Each circle
	 * then gets a new offset of 20..399 pixels per axis with a random sign.
	 */
	private fun generateNewRandomPathAnimator() {
		var shouldGenerate = false
		if (circlesAnimOffsets == null) {
			shouldGenerate = true
			circlesAnimOffsets = Array(circlesCount) { IntArray(2) }
		}
		if (circlesCount > 0) {
			var i = 0
			while (true) {
				i++
				val randomCircles = randomCircles
				// Freshly created offsets are all zero, so nothing is added on that pass.
				if (!shouldGenerate && randomCircles != null) {
					randomCircles[i -1][0] += circlesAnimOffsets!![i -1][0]
					randomCircles[i -1][1] += circlesAnimOffsets!![i -1][1]
				}
				var randomX = org.apache.commons.lang3.RandomUtils.nextInt(20, 400)
				var randomY = org.apache.commons.lang3.RandomUtils.nextInt(20, 400)

				if (org.apache.commons.lang3.RandomUtils.nextInt(0, 2) == 0) {
					randomX = -randomX
				}
				if (org.apache.commons.lang3.RandomUtils.nextInt(0, 2) == 0) {
					randomY = -randomY
				}

				circlesAnimOffsets!![i -1] = intArrayOf(randomX, randomY)
				if (i >= circlesCount) {
					break
				}
			}
		}
	}
}
