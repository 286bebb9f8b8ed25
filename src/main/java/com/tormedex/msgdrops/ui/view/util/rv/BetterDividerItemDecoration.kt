/*
 * Reserves space for and draws a divider after every item but the last, in either orientation.
 * getItemOffsets and onDraw apply the same last-item test, so space and drawing stay in step.
 */
package com.tormedex.msgdrops.ui.view.util.rv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A DividerItemDecoration that leaves out the divider after the last item.
 */
class BetterDividerItemDecoration(context: Context, private val orientation: Int) :
    DividerItemDecoration(context, orientation) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // state.itemCount counts every adapter item, so with 5 items only position 4 gets an empty
        // rect.
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) outRect.setEmpty()
        else super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a drawable nothing is drawn, though offsets are still reserved through super.
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            if (orientation == VERTICAL) {
                // Adding the translation keeps the divider under a child that is being animated.
                val top = child.bottom + child.translationY.toInt()
                // Spans the width inside the parent's padding, as tall as the drawable's intrinsic
                // height.
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            } else {
                val left = child.right + child.translationX.toInt()
                divider.setBounds(left, parent.paddingTop, left + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}
