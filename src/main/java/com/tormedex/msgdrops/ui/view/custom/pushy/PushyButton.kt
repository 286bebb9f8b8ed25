/*
 * Provides a button that shrinks slightly while pressed and can also act as a checkable toggle.
 * Touch events start a scale animation and are then passed on to the normal button handling.
 * performClick changes the checked flag according to the two click modes. setChecked refreshes the
 * drawable state and notifies the listener once per real change. onCreateDrawableState adds
 * state_checked so selectors can style the checked look. At construction, optional styled
 * attributes can resize each compound drawable to a fixed width, a fixed height or both.
 */
package com.tormedex.msgdrops.ui.view.custom.pushy

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.ui.view.custom.listener.OnCheckedChangeListener

open class PushyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr), Checkable {

    private var checkOnClick: Boolean = false
    private var mChecked: Boolean = false
    /**
     * Set while the listener runs, so a setChecked call made from inside the listener stores its
     * value without notifying a second time.
     */
    private var mBroadcasting: Boolean = false
    private var mOnCheckedChangeListener: OnCheckedChangeListener? = null

    init {
        isClickable = true
        adjustDrawableSizes(context, attrs, defStyleAttr)
    }

    private var toggleOnClick: Boolean = false
    var isPushyEnabled: Boolean = true

    /**
     * When true, every click flips the checked state, and this mode takes priority over
     * checkOnClick.
     */
    fun setToggleOnClick(toggleOnClick: Boolean) {
        this.toggleOnClick = toggleOnClick
    }

    /**
     * When true and toggling is off, a click only ever sets checked to true and never clears it.
     */
    fun setCheckOnClick(checkOnClick: Boolean) {
        this.checkOnClick = checkOnClick
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        mOnCheckedChangeListener = onCheckedChangeListener
    }

    /**
     * The scale runs only while the view is enabled and isPushyEnabled is true, but the event
     * always reaches the superclass so clicks still fire; a press shrinks to 95% in 40 ms and a
     * release or cancel returns to 100% over 250 ms.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && isPushyEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    clearAnimation()
                    animate().scaleX(0.95f).scaleY(0.95f).setDuration(40).start()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    clearAnimation()
                    animate().scaleX(1f).scaleY(1f).setDuration(250).start()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The checked state changes before super.performClick, so click listeners already see the new
     * value.
     */
    override fun performClick(): Boolean {
        if (toggleOnClick) {
            toggle()
        } else if (checkOnClick) {
            isChecked = true
        }
        return super.performClick()
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun setChecked(checked: Boolean) {
        // Unchanged values are ignored, so repeated calls with the same value never notify.
        if (mChecked != checked) {
            mChecked = checked
            refreshDrawableState()

            // A nested call from inside the listener has already stored its value; returning skips
            // another notification and leaves mBroadcasting for the outer call to clear.
            if (mBroadcasting) {
                return
            }

            mBroadcasting = true
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener!!.onCheckedChanged(this, mChecked)
            }

            mBroadcasting = false
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_checked can be merged in without overflowing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    /**
     * Each dimension that is not set falls back to the drawable's intrinsic size; for example,
     * width 24px with no height gives a 48x48 drawable bounds of 0,0,24,48.
     */
    private fun adjustDrawableSizes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (isInEditMode) {
            return
        }

        // A view built without attrs has nothing to read, so both sizes stay -1 and the method
        // returns below.
        val attributes = when (attrs) {
            null -> null
            else -> context.obtainStyledAttributes(attrs, R.styleable.PushyButton, defStyle, 0)
        }

        // -1 keeps the drawable's intrinsic size for that dimension
        val width = attributes?.getDimensionPixelSize(R.styleable.PushyButton_compoundDrawableWidth, -1) ?: -1
        val height = attributes?.getDimensionPixelSize(R.styleable.PushyButton_compoundDrawableHeight, -1) ?: -1
        attributes?.recycle()

        if (width == -1 && height == -1) {
            return
        }

        val drawables = arrayOfNulls<Drawable>(4)
        val existingDrawables = compoundDrawablesRelative

        for (index in existingDrawables.indices) {
            var drawable = existingDrawables[index] ?: continue

            // A new instance from constantState keeps the changed bounds from reaching other
            // drawables built from the same state.
            if (drawable.constantState != null) {
                drawable = drawable.constantState!!.newDrawable()
            }

            drawable = DrawableCompat.wrap(drawable!!).mutate()

            val wDrawable = if (width == -1) drawable.intrinsicWidth else width
            val hDrawable = if (height == -1) drawable.intrinsicHeight else height

            drawable.setBounds(0, 0, wDrawable, hDrawable)

            drawables[index] = drawable
        }
        // The slots follow the start, top, end, bottom order of compoundDrawablesRelative, and
        // empty slots stay null.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }
}
