/*
 * Success callback for adding a message to the memory box: it marks the message keepsaked, bumps
 * its keepsake count locally, ends the button's loading state and redraws the stats.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class AddToMemoriesSucceeded(private val msg: MessageDrop,
                                      private val binding: FragmentMessageDetailBinding,
                                      private val fragment: MessageDetailFragment) : () -> Unit {
    override fun invoke() {
        msg.keepsaked = true
        msg.stats.keepsakeCount += 1
        binding.content.ibAddToMemories.isLoading = false
        // Runs after the model fields change, so the redrawn stats show the new count.
        fragment.updateStats(binding, msg)
    }
}
