package com.tormedex.msgdrops.ui.view.util.map.location

import com.tormedex.msgdrops.ui.view.util.map.base.MyLocationBehavior

/**
 * Creates the location behavioral model for the given tracking mode.
 */
class MyLocationBehaviorFactory {
	/**
	 * Mode 0 gives the show behavior. Every other value, including negatives, gives the tracking
	 * behavior.
	 */
	fun getBehavioralModel(mode: Int, listener: MyLocationBehavior.Listener) : MyLocationBehavior {
		return if(mode == 0) {
				MyLocationShowBehavior(listener)
			} else {
				MyLocationTrackingBehavior(listener)
			}
	}
}
