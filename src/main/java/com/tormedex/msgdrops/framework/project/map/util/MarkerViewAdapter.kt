package com.tormedex.msgdrops.framework.project.map.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.framework.project.map.view.MarkerView

/**
 * Gives marker views their Android views. Views of markers that leave the screen go back to the
 * reuse pool and are handed out again as convertView.
 */
abstract class MarkerViewAdapter(protected val context: Context) {

    val viewReusePool = ViewPool()

    abstract fun getView(marker: MarkerView, convertView: View?, parent: ViewGroup): View?

    /** Hides the view; true lets the manager release it for reuse. */
    open fun prepareViewForReuse(marker: MarkerView, convertView: View): Boolean {
        convertView.visibility = View.GONE
        return true
    }

    open fun releaseView(view: View) {
        viewReusePool.release(view)
    }

    /** True when selecting the marker should also select it on the map. */
    open fun onSelect(marker: MarkerView, convertView: View, reselectionFromRecycling: Boolean): Boolean = true

    open fun onDeselect(marker: MarkerView, convertView: View) {}

    class ViewPool {
        private val views = ArrayDeque<View>()

        fun acquire(): View? = views.removeFirstOrNull()

        fun release(view: View) {
            if (view !in views) views.addLast(view)
        }
    }
}
