package com.tormedex.msgdrops.framework.project.map.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import com.tormedex.msgdrops.framework.project.map.view.MarkerView

/**
 * Gives marker views their Android views; views of markers that leave the screen wait in
 * viewReusePool for the next ones.
 */
abstract class MarkerViewAdapter(val context: Context) {
    val viewReusePool: Pools.SimplePool<View> = Pools.SimplePool(20)

    /**
     * The view for marker, reusing convertView when it is not null; null to leave the marker to
     * another adapter.
     */
    abstract fun getView(marker: MarkerView, convertView: View?, parent: ViewGroup): View?

    /**
     * Whether convertView may be reused for another marker.
     */
    open fun prepareViewForReuse(marker: MarkerView, convertView: View): Boolean = true

    fun releaseView(view: View) {
        view.visibility = View.GONE
        viewReusePool.release(view)
    }

    /**
     * Called when marker is selected; true lets the map record the selection.
     */
    open fun onSelect(marker: MarkerView, convertView: View, reselectionFromRecycling: Boolean): Boolean = true

    open fun onDeselect(marker: MarkerView, convertView: View) {}
}
