/*
 * Resizes the compound drawables that the text view gets from its layout, using the optional
 * drawableWidth and drawableHeight dimensions of the DrawableTextView styleable. The init block
 * runs once, after the AppCompatTextView constructor has applied the drawables, and swaps each
 * non-null one for a copy with the requested bounds.
 */
package com.tormedex.msgdrops.ui.view.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import com.tormedex.msgdrops.R

class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        adjustDrawableSizes(context, attrs, defStyleAttr)
    }

    private fun adjustDrawableSizes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (isInEditMode) return

        val drawableWidth: Int
        val drawableHeight: Int

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs,
                    R.styleable.DrawableTextView, defStyle, 0)
            drawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth,
                    -1)
            drawableHeight = array.getDimensionPixelSize(
                R.styleable.DrawableTextView_drawableHeight, -1)
            array.recycle()
        }else {
            drawableWidth = -1
            drawableHeight = -1
        }

        // -1 marks a side as unset; with both unset the drawables keep their own bounds.
        if (drawableWidth == -1 && drawableHeight == -1) return

        val drawables = compoundDrawablesRelative
        val newDrawables = arrayOfNulls<Drawable>(4)

        drawables.forEachIndexed { index, drawable ->
            if (drawable == null) return@forEachIndexed

            // The constant-state copy plus mutate() gives this view its own drawable instance;
            // without constant state the original is used.
            var newDrawable = drawable.constantState?.newDrawable() ?: drawable
            newDrawable = DrawableCompat.wrap(newDrawable).mutate()

            // An unset side falls back to the intrinsic size, so the aspect ratio is not kept:
            // width 24px with height unset on a 48x48 icon gives 24x48 bounds.
            val width = if (drawableWidth == -1) newDrawable.intrinsicWidth else drawableWidth
            val height = if (drawableHeight == -1) newDrawable.intrinsicHeight else drawableHeight

            newDrawable.setBounds(0, 0, width, height)

            newDrawables[index] = newDrawable
        }

        // This call keeps the bounds set above instead of using intrinsic ones; the slots stay in
        // start, top, end, bottom order.
        setCompoundDrawablesRelative(newDrawables[0], newDrawables[1],
            newDrawables[2], newDrawables[3])
    }
}
