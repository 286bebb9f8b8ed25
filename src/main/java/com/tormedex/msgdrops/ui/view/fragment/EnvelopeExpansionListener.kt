/*
 * Keeps the detail fragment's tap hint, player and bounce animation in step with an EnvelopeView's
 * expansion state. Both content and cover updates show the tap hint only in state 0, let the
 * player run only in state 7 and pause it in every other state. When the content reaches state 7,
 * it also shows the memory-box tooltip for 60000 if a UserPrefs flag allows it.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.view.showBalloonTop
import com.tormedex.msgdrops.framework.project.extensions.pause
import com.tormedex.msgdrops.framework.project.extensions.play
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.custom.EnvelopeView
import com.shaji.kotlina.extension.generic.setVisible

class EnvelopeExpansionListener(private val fragment: MessageDetailFragment) : EnvelopeView.OnExpansionUpdateListener {

    // state 0: closed, state 7: fully open (playback allowed)
    override fun onContentExpansionUpdate(expansionFraction: Float, state: Int) {
        fragment.binding.ivTap.setVisible(state == 0)
        if (state != 7) {
            fragment.player.pause()
        } else {
            fragment.player.play()
            with(UserPrefs.getInstance()) {
                // Clearing the flag right after showing the balloon keeps the tooltip from
                // appearing on later openings.
                if (this.showSaveMemoryBoxTooltip) {
                    fragment.binding.content.ibAddToMemories.showBalloonTop(
                        R.string.tutorial_save_memorybox,
                        60000, true
                    )
                    this.showSaveMemoryBoxTooltip = false
                }
            }
        }
    }

    override fun onCoverExpansionUpdate(expansionFraction: Float, state: Int) {
        // A closed cover (state 0) restarts the bounce; any other state stops it.
        if (state == 0) {
            fragment.startBounceAnimation()
        } else {
            fragment.stopBounceAnimation()
        }
        fragment.binding.ivTap.setVisible(state == 0)
        if (state != 7) {
            fragment.player.pause()
        } else {
            fragment.player.play()
        }
    }
}
