/*
 * Pairs a marker's options with the MessageMarkerView currently bound to it, if any; animation
 * calls do nothing while no view is bound.
 */
package com.tormedex.msgdrops.framework.project.map.view

import com.tormedex.msgdrops.ui.view.custom.map.MessageMarkerView

class MarkerView(val options: MarkerViewOptions) {

    var view: MessageMarkerView? = null

    fun startBounceAnimation() {
        view?.startBounceAnimation()
    }

    fun stopAnimation() {
        view?.stopAnimation()
    }

    override fun toString(): String {
        return "MarkerView [position[" + options.position + "]]"
    }

}
