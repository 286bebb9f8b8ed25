/*
 * Draws an envelope whose flap opens and whose first child slides out, driven by two fractions,
 * coverExpansion and contentExpansion, each from 0 to 1. Public calls such as toggle, setCoverOpen
 * and setContentExpanded either set a fraction directly or run the single shared ValueAnimator,
 * whose frames feed setCoverExpansion or setContentExpansion. Those setters update the ordered
 * state code, notify the listener, and trigger a redraw (cover) or a re-measure (content). The
 * cover must be open before content can move, so opening chains cover then content and closing
 * runs in reverse. Saved instance state keeps only the two fractions, snapped to 0 or 1.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.map

import org.jetbrains.anko.dip

/**
 * FrameLayout whose first child is the envelope's content; measuring reads getChildAt(0), so at
 * least one child must be added.
 */
class EnvelopeView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Called from the two expansion setters on every change, with the new fraction and the state
     * already updated for it.
     */
    interface OnExpansionUpdateListener {
        fun onCoverExpansionUpdate(expansionFraction: Float, state: Int)
        fun onContentExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /**
     * Rounds the corners of the flap paths only; it is set on the paint just before each flap is
     * drawn.
     */
    private val cornerPathEffect = CornerPathEffect(context.dip(16).toFloat())

    // from attrs
    private var colorBase = 0xFFFFFFFF.toInt()

    private var listener: OnExpansionUpdateListener? = null
    /**
     * Animation length in milliseconds, read when each animator is built, so a change applies from
     * the next animation.
     */
    var duration = DEFAULT_DURATION
    private var interpolator: Interpolator = DecelerateInterpolator()

    /**
     * The codes are ordered so that numeric comparisons work: isOpen and the setter guards test
     * against STATE_COVER_OPEN.
     */
    internal var state = STATE_COVER_CLOSED

    /**
     * Both fractions run from 0 to 1; cover 0 draws the closed flap, and content 1 gives the child
     * its full height in the measured size.
     */
    private var coverExpansion = 0f
    private var contentExpansion = 0f

    private var animator: ValueAnimator? = null

    init {
        paint.style = Paint.Style.FILL
        context.obtainStyledAttributes(attrs, R.styleable.EnvelopeView, 0, 0).run {
            colorBase = getColor(R.styleable.EnvelopeView_ev_color_base, 0xFFFFFFFF.toInt())
            recycle()
        }
    }

    fun getState(): Int = state

    /**
     * Layers, back to front: base fill, raised back flap, children, two front panels, then the
     * closed flap, so content sits inside the envelope.
     */
    override fun dispatchDraw(canvas: Canvas)  {
        // Share of the flap depth at which the flap's side edges meet; also sets the height of the
        // front seams, r * TUCK.
        val TUCK = 0.2f
        paint.reset()
        paint.style = Paint.Style.FILL
        paint.flags = Paint.ANTI_ALIAS_FLAG

        val w     = width.toFloat()
        val h     = height.toFloat()
        val r     = w * 2f / 3f
        val taper = r / 2f
        // Full flap depth; e.g. w = 300 at density 1 gives r = 200, taper = 100, limit = 132, and
        // sides at 132 * 0.2 = 26.4 px.
        val limit = taper + context.dip(32)

        // Top edge of the envelope body, r above the bottom, so the body is two thirds as tall as
        // it is wide.
        val pY = h - r

        rect.set(0f, pY, w, h)

        // Fill base
        paint.color = manipulateColor(colorBase, 0.8f)
        canvas.drawRect(rect, paint)

        // Open Cover
        // Draw for further, as it's being hidden behind things
        if (coverExpansion > 0.5f) {
            // Back flap for coverExpansion above 0.5, pointing up from pY; it is drawn before the
            // children so that content covers it.
            val expansion = map(coverExpansion, 0.5f, 1f, 0f, limit)
            val midTuck = expansion * TUCK

            path.reset()
            path.moveTo(0f, pY)
            path.lineTo(w, pY)
            path.lineTo(w, pY - midTuck)
            path.lineTo(w / 2, pY - expansion)
            path.lineTo(0f, pY - midTuck)
            path.close()

            paint.color = manipulateColor(colorBase, 0.8f)
            canvas.drawRect(0f, pY, w, pY - midTuck / 2f, paint) // Partial rect to avoid corner troubles
            paint.pathEffect = cornerPathEffect
            canvas.drawPath(path, paint)
            // The reset clears the corner effect and the colour, so the front panels below are
            // drawn with sharp corners.
            paint.reset()
            paint.flags = Paint.ANTI_ALIAS_FLAG
        }

        // Draw super; this method draws children
        super.dispatchDraw(canvas)

        // Front

        // Left Side
        path.reset()
        // Left panel: from the top-left corner down to the right edge at h - r * TUCK (160 for the
        // example above), filled 20% lighter.
        path.moveTo(0f, pY)
        path.lineTo(w, h - (r * TUCK))
        path.lineTo(w, h)
        path.lineTo(0f, h)
        path.lineTo(0f, pY)
        paint.color = manipulateColor(colorBase, 1.2f)
        canvas.drawPath(path, paint)
        path.reset()

        // Right Side
        path.moveTo(w, pY)
        // Mirror panel in the base colour, drawn over the left one so their diagonals cross.
        path.lineTo(w, h)
        path.lineTo(0f, h)
        path.lineTo(0f, h - (r * TUCK))
        path.lineTo(w, pY)
        paint.color = colorBase
        canvas.drawPath(path, paint)
        path.reset()

        // Closed Cover
        val expansion2 = coverExpansion
        // Closed flap for coverExpansion below 0.5, drawn last over everything; its depth goes
        // from limit at 0 to none at 0.5. At exactly 0.5 neither flap is drawn.
        if (expansion2 < 0.5f) {
            val expansion = map(expansion2, 0f, 0.5f, limit, 0f)
            val midTuck = expansion * TUCK

            path.reset()
            path.moveTo(0f, pY)
            path.lineTo(w, pY)
            path.lineTo(w, pY + midTuck)
            path.lineTo(w / 2, pY + expansion)
            path.lineTo(0f, pY + midTuck)
            path.close()

            paint.color = manipulateColor(colorBase, 1.4f)
            canvas.drawRect(0f, pY, w, pY + midTuck / 2f, paint) // Partial rect to avoid corner troubles
            paint.pathEffect = cornerPathEffect
            canvas.drawPath(path, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        // Children are already measured by super.onMeasure, so measuredHeight is valid here.
        val childView = getChildAt(0)
        val childHeight = childView.measuredHeight.toFloat()
        val padding = context.dip(16)

        val coverSize = w * 2 / 3f - padding
        // Example: w = 300 and padding 16 give coverSize 184; with a child 400 high at expansion
        // 0.5, contentSize is 384.
        val contentSize = coverSize + childHeight * contentExpansion

        // Height never goes below w + 32 dp (332 in the example), so the final height there is
        // 384.
        setMeasuredDimension(w, Math.max(contentSize, w.toFloat() + context.dip(32)).toInt())

        // The child is moved by translation, not by layout, and this is recomputed on each measure
        // pass that setContentExpansion's requestLayout triggers.
        childView.translationY = map(contentExpansion, 0f, 1f, 1f, 0f) * childHeight - coverSize
        setPadding(padding, 0, padding, 0)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle     = Bundle()
        // Snaps any mid-animation fraction to 0 or 1 from the state code, writing the live fields
        // too, so a restore always lands at rest.
        coverExpansion   = if (isOpen) 1f else 0f
        contentExpansion = if (isContentExpanded) 1f else 0f
        bundle.putFloat(KEY_COVER_EXPANSION,     coverExpansion)
        bundle.putFloat(KEY_CONTENT_EXPANSION, contentExpansion)
        bundle.putParcelable(KEY_SUPER_STATE, superState)
        return bundle
    }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        // Assumes the parcelable is the Bundle built in onSaveInstanceState.
        val bundle = parcelable as Bundle
        coverExpansion   = bundle.getFloat(KEY_COVER_EXPANSION)
        contentExpansion = bundle.getFloat(KEY_CONTENT_EXPANSION)
        adjustState()
        super.onRestoreInstanceState(bundle.getParcelable<Parcelable>(KEY_SUPER_STATE))
    }

    /**
     * The cancel still reaches onAnimationEnd, which runs any chained finished step without
     * writing the final state.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        animator?.cancel()
        super.onConfigurationChanged(newConfig)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Maps restored fractions back to a state; a combination matching no branch, such as cover 0
     * with content 1, leaves state unchanged.
     */
    private fun adjustState() {
        when {
            coverExpansion == 0f && contentExpansion == 0f -> state = STATE_COVER_CLOSED
            coverExpansion == 1f && contentExpansion == 0f -> state = STATE_CONTENT_COLLAPSED
            coverExpansion == 1f && contentExpansion == 1f -> state = STATE_CONTENT_EXPANDED
        }
    }

    fun toggle() {
        when {
            // isOpen is true for every content state, so any opened envelope closes here.
            isOpen -> closeAndCollapse()
            else -> openAndExpand()
        }
    }

    val isClosed: Boolean get() =
        state == STATE_COVER_CLOSED

    val isOpen: Boolean get() =
        state >= STATE_COVER_OPEN

    /**
     * Toggles the Open state of the Cover
     */
    fun toggleCover() {
        when {
            isOpen -> setCoverOpen(false)
            else -> setCoverOpen(true)
        }
    }

    /**
     * When the cover is closed, the content step waits in the cover animation's finished callback.
     */
    fun openAndExpand() = if (isOpen) {
        setContentExpanded(true)
    } else {
        setCoverOpen(true){
            setContentExpanded(true)
        }
    }

    /**
     * Content must collapse before the cover can close, since the cover setter only acts below
     * STATE_COVER_OPEN.
     */
    fun closeAndCollapse() = if (!isContentExpanded) {
        setCoverOpen(false)
    } else {
        setContentExpanded(false){
            setCoverOpen(false)
        }
    }

    /**
     * Counting EXPANDING as expanded means a repeated expand call during the animation returns
     * early.
     */
    val isContentExpanded get() =
        state == STATE_CONTENT_EXPANDING || state == STATE_CONTENT_EXPANDED

    /**
     * Sets the Open state of the Cover with optional animation.
     * No action will be performed if the Cover is already in the requested state.
     *
     * @param open True to open, False to close
     * *
     * @param animate True to animate the transition, False to jump to the end
     */
    fun setCoverOpen(open: Boolean, animate: Boolean = true, finished: (() -> Unit)? = null) {
        // On this early return finished is not invoked.
        if (open == isOpen) return

        val end = if (open) 1f else 0f

        if (animate) {
            animateCoverExpansion(end, finished)
        } else {
            setCoverExpansion(end)
            finished?.invoke()
        }
    }

    fun setContentExpanded(expand: Boolean, animate: Boolean = true, finished: (() -> Unit)? = null) {
        if (expand == isContentExpanded) return

        val end = if (expand) 1f else 0f

        if (animate) {
            animateContentSize(end, finished)
        } else {
            setContentExpansion(end)
            finished?.invoke()
        }
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    /**
     * Content fraction only; the cover fraction is not exposed.
     */
    val expansion get() = contentExpansion

    private fun setCoverExpansion(expansion: Float) {
        // Cover frames are accepted only below STATE_COVER_OPEN; an animated close first sets
        // state to CLOSING in onAnimationStart, which lets its frames pass.
        if (this.coverExpansion != expansion && state < STATE_COVER_OPEN) {
            val direction = expansion - coverExpansion

            // Exact endpoints win over direction; e.g. going from 0.4 to 0.3 gives direction -0.1
            // and so CLOSING.
            when {
                expansion == 0f -> state = STATE_COVER_CLOSED
                expansion == 1f -> state = STATE_COVER_OPEN
                direction < 0   -> state = STATE_COVER_CLOSING
                direction > 0   -> state = STATE_COVER_OPENING
            }

            this.coverExpansion = expansion
            invalidate()

            listener?.onCoverExpansionUpdate(expansion, state)
        }
    }

    fun setContentExpansion(expansion: Float) {
        // Content moves only once the cover counts as open, including all content states.
        if (this.contentExpansion != expansion && state >= STATE_COVER_OPEN) {
            val direction = expansion - contentExpansion

            when {
                expansion == 0f -> state = STATE_CONTENT_COLLAPSED
                expansion == 1f -> state = STATE_CONTENT_EXPANDED
                direction < 0   -> state = STATE_CONTENT_COLLAPSING
                direction > 0   -> state = STATE_CONTENT_EXPANDING
            }

            this.contentExpansion = expansion
            // Content size feeds onMeasure's height, so this needs a layout pass, not just a
            // redraw.
            requestLayout()

            listener?.onContentExpansionUpdate(expansion, state)
        }
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener) {
        this.listener = listener
    }

    /**
     * The field is cleared before cancel, so an animator started from a cancelled one's finished
     * callback is caught and cancelled on the next loop pass.
     */
    private fun cancelAnimator() {
        while (animator != null) {
            val previous = animator
            animator = null
            previous?.cancel()
        }
    }

    /**
     * Smoothly transitions the Cover open to the provided expansion
     */
    private fun animateCoverExpansion(targetExpansion: Float, finished: (() -> Unit)? = null) {
        // Cover and content share this one animator; cancelling it ends the previous animation and
        // any step that its finished callback chains on, before the new one starts.
        cancelAnimator()

        val animator = ValueAnimator.ofFloat(coverExpansion, targetExpansion)
        animator.interpolator = interpolator
        animator.duration = duration.toLong()
        animator.addUpdateListener { setCoverExpansion(it.animatedValue as Float) }

        var canceled = false

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                state = when (targetExpansion) {
                    0f   -> STATE_COVER_CLOSING
                    else -> STATE_COVER_OPENING
                }
            }

            // Android also calls onAnimationEnd after a cancel, so the final state is written only
            // when not canceled, while finished runs either way; a step it chains on while
            // cancelAnimator runs is cancelled in turn.
            override fun onAnimationEnd(animation: Animator) {
                if (!canceled) {
                    state = when (targetExpansion) {
                        0f   -> STATE_COVER_CLOSED
                        else -> STATE_COVER_OPEN
                    }

                    setCoverExpansion(targetExpansion)
                }

                finished?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
        this.animator = animator
    }

    /**
     * Smoothly transitions the envelope's expansion to the provided value
     */
    private fun animateContentSize(targetExpansion: Float, finished: (() -> Unit)? = null) {
        // The same sequence as the cover animation, with content states and setContentExpansion in
        // their place.
        cancelAnimator()
        val animator = ValueAnimator.ofFloat(contentExpansion, targetExpansion)
        animator.interpolator = interpolator
        animator.duration = duration.toLong()
        animator.addUpdateListener { setContentExpansion(it.animatedValue as Float) }

        var canceled = false

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Setting a content state at start keeps state at or above STATE_COVER_OPEN, so
                // the frames pass setContentExpansion's guard.
                state = when (targetExpansion) {
                    0f   -> STATE_CONTENT_COLLAPSING
                    else -> STATE_CONTENT_EXPANDING
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!canceled) {
                    state = when (targetExpansion) {
                        0f   -> STATE_CONTENT_COLLAPSED
                        else -> STATE_CONTENT_EXPANDED
                    }

                    setContentExpansion(targetExpansion)
                }

                finished?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {
                canceled = true
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animator.start()
        this.animator = animator
    }

    /**
     * Alpha is kept and each RGB channel is scaled and clamped; e.g. 200 * 1.2 = 240, while 220 *
     * 1.4 = 308 becomes 255. Factors below 1 darken.
     */
    fun manipulateColor(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255))
    }

    companion object {
        /**
         * Milliseconds.
         */
        private const val DEFAULT_DURATION = 400

        private const val KEY_COVER_EXPANSION   = "cover_expansion"
        private const val KEY_CONTENT_EXPANSION = "content_expansion"
        private const val KEY_SUPER_STATE       = "super_state"

        // STATES
        const val STATE_COVER_CLOSED   = 0x00
        const val STATE_COVER_CLOSING  = 0x01
        const val STATE_COVER_OPENING  = 0x02
        const val STATE_COVER_OPEN     = 0x03

        /**
         * Content states are numbered above STATE_COVER_OPEN, so isOpen stays true through every
         * one of them.
         */
        const val STATE_CONTENT_COLLAPSED  = 0x04
        const val STATE_CONTENT_COLLAPSING = 0x05
        const val STATE_CONTENT_EXPANDING  = 0x06
        const val STATE_CONTENT_EXPANDED   = 0x07

    }
}
