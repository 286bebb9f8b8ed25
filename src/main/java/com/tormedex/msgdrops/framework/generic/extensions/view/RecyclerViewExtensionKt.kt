/*
 * Sets up a RecyclerView's layout manager, either linear or a grid with spacing decoration, and
 * swaps its adapter only when the instance changes.
 */
package com.tormedex.msgdrops.framework.generic.extensions.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormedex.msgdrops.framework.generic.util.view.SpacesItemDecoration

import org.jetbrains.anko.dip

fun RecyclerView.initHorizontalLayout(
    hasFixedSize: Boolean = true,
    reverseLayout: Boolean = false
) = initLinearLayout(LinearLayoutManager.HORIZONTAL, hasFixedSize, reverseLayout)

fun RecyclerView.initLinearLayout(
    orientation: Int,
    hasFixedSize: Boolean = true,
    reverseLayout: Boolean = false
) {
    setHasFixedSize(hasFixedSize)
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
}

/**
 * The spacing is given in dp and converted to pixels before it reaches SpacesItemDecoration. Each
 * call adds another decoration.
 */
fun RecyclerView.initGridLayout(spanCount: Int, spacing: Int) {
    setHasFixedSize(true)
    layoutManager = GridLayoutManager(context, spanCount)
    addItemDecoration(
        SpacesItemDecoration(
            spanCount,
            context.dip(spacing),
            true
        )
    )
}

fun <T : RecyclerView.ViewHolder> RecyclerView.setAdapterIfDifferent(adapter: RecyclerView.Adapter<T>?) {
    // The check compares instances. Assigning the same adapter again would make RecyclerView drop
    // and rebind its current views.
    if (this.adapter != adapter) {
        this.adapter = adapter
    }
}
