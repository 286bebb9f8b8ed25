/*
 * Success callback for a like: it marks the message liked, increments its likes count locally,
 * ends the like button's loading state and redraws the stats.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class LikeAdded(private val msg: MessageDrop, private val binding: FragmentMessageDetailBinding, private val fragment: MessageDetailFragment) : () -> Unit {
    override fun invoke() {
        msg.liked = true
        msg.stats.likesCount += 1
        binding.content.ibLike.isLoading = false
        fragment.updateStats(binding, msg)
    }
}
