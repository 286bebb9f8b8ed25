/*
 * Tracks the fragment player's state. When playback is ready, it swaps the thumbnail and media
 * spinner for the player view and mute button. When playback ends, it seeks back to the start.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.google.android.exoplayer2.Player
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

class PlayerEventListener(private val fragment: MessageDetailFragment): Player.EventListener {
    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)

        // States other than ready and ended are ignored.
        when(state){
            Player.STATE_READY -> {
                fragment.binding.content.ivMedia.gone()
                fragment.binding.content.clpbMedia.gone()
                fragment.binding.content.pv.visible()
                fragment.binding.content.ibMute.visible()

            }
            Player.STATE_ENDED -> {
                // Nothing happens if the fragment has no player.
                fragment.player?.seekTo(0)
            }
        }
    }
}
