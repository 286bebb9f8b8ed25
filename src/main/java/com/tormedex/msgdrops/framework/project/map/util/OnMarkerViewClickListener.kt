/*
 * Callback for a click on a MarkerView, given the clicked view and an optional adapter.
 */
package com.tormedex.msgdrops.framework.project.map.util

import android.view.View

import com.tormedex.msgdrops.framework.project.map.view.MarkerView

interface OnMarkerViewClickListener {
    fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?): Boolean
}
