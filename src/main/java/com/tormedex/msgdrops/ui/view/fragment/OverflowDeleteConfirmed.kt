/*
 * An empty callback that holds a fragment reference but takes no action.
 */
package com.tormedex.msgdrops.ui.view.fragment

class OverflowDeleteConfirmed(private val fragment: MessageDetailFragment): Function0<Unit> {
    override fun invoke() {
    }
}
