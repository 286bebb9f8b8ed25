/*
 * Callback interface reporting a view's new checked state to listeners.
 */
package com.tormedex.msgdrops.ui.view.custom.listener

import android.view.View

interface OnCheckedChangeListener {
    fun onCheckedChanged(button: View, isChecked: Boolean)
}
