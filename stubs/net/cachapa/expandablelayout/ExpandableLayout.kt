// Stand-in for cachapa's ExpandableLayout (the library is not served by any registry here): a
// FrameLayout whose height is its content's height times the expansion fraction (0 collapsed, 1
// expanded), animated between the two.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Scales the measured height by an expansion fraction, animated over a fixed 300 ms and reported
 * to one listener with a State value; unlike the library, it ignores the XML attributes for
 * initial expansion, duration, orientation and parallax, and saves no state across recreation.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expansion = 0f
    private var state = State.COLLAPSED
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    val isExpanded: Boolean get() = state == State.EXPANDING || state == State.EXPANDED

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener?) {
        this.listener = listener
    }

    fun collapse() = setExpanded(false, true)

    fun setExpanded(expand: Boolean, animate: Boolean) {
        if (expand == isExpanded) return
        val target = if (expand) 1f else 0f
        animator?.cancel()
        animator = null
        if (!animate) {
            setExpansion(target, target)
            return
        }
        state = if (expand) State.EXPANDING else State.COLLAPSING
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { setExpansion(it.animatedValue as Float, target) }
            start()
        }
    }

    private fun setExpansion(fraction: Float, target: Float) {
        expansion = fraction
        state = when {
            fraction == target -> if (target == 1f) State.EXPANDED else State.COLLAPSED
            else -> if (target == 1f) State.EXPANDING else State.COLLAPSING
        }
        visibility = if (state == State.COLLAPSED) GONE else VISIBLE
        listener?.onExpansionUpdate(fraction, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        visibility = if (state == State.COLLAPSED) GONE else VISIBLE
    }

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    private companion object {
        const val DURATION = 300L
    }
}
