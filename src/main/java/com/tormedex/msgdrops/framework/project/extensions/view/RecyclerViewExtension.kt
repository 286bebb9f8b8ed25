/*
 * Sets up RecyclerViews as vertical or horizontal linear lists with a drawable divider decoration.
 * It can also make a horizontal carousel using CenterZoomLayoutManager, with a LinearSnapHelper so
 * that flings settle on one item.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.view.initLinearLayout
import com.tormedex.msgdrops.ui.view.custom.layoutmanager.CenterZoomLayoutManager
import com.tormedex.msgdrops.ui.view.util.rv.BetterDividerItemDecoration

fun RecyclerView.initVerticalLayout(
		@DrawableRes dividerRes: Int = R.drawable.divider_vertical_1dp,
		reverseLayout: Boolean = false
) {
	this.addItemDecoration(
			BetterDividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
				// If the drawable resource can't be loaded, the decoration is still added, just
				// without this drawable set on it.
				it.setDrawable(ContextCompat.getDrawable(this.context, dividerRes) ?: return@also)
			}
	)
	// Each call adds another decoration, so calling this twice on the same list draws the dividers
	// twice.
	this.initLinearLayout(LinearLayoutManager.VERTICAL, true, reverseLayout)
}

fun RecyclerView.initHorizontalLayoutWithSpacing(
		@DrawableRes dividerRes: Int = R.drawable.divider_horizontal_8dp_transparent,
		reverseLayout: Boolean = false
) {
	this.initLinearLayout(LinearLayoutManager.HORIZONTAL, true, reverseLayout)
	this.addItemDecoration(
			BetterDividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL).also {
				// Same fallback as the vertical variant when the drawable is missing.
				it.setDrawable(ContextCompat.getDrawable(this.context, dividerRes) ?: return@also)
			}
	)
}


fun RecyclerView.setHorizontalCenterZoomLayout() {
	this.setHasFixedSize(true)
	val snapHelper = LinearSnapHelper()
	this.let {
		it.layoutManager = CenterZoomLayoutManager(
				this.context, LinearLayoutManager.HORIZONTAL, false
		)
		// The fling listener is cleared first, because LinearSnapHelper.attachToRecyclerView
		// throws IllegalStateException if one is already set.
		it.onFlingListener = null
		snapHelper.attachToRecyclerView(it)
	}
}
