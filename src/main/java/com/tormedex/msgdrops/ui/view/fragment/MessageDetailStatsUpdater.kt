/*
 * Pushes a message's pickup, like and keepsake counts and its liked and keepsaked flags into the
 * detail screen's views. The class is itself a no-argument function holding the binding and
 * message, so each call rereads the message's current stats and flags and redraws them.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.generic.extensions.coolFormat
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.shaji.kotlina.extension.generic.setVisible
import org.jetbrains.anko.imageResource

internal class MessageDetailStatsUpdater(private val binding: FragmentMessageDetailBinding, private val msg: MessageDrop, private val fragment: MessageDetailFragment) :
    () -> Unit {

    override fun invoke() {
        // The pickup count is always shown with its localized label appended, while the like and
        // keepsake counts below are hidden whenever they are zero.
        binding.content.tvPickupCount.text =
            "${msg.stats.pickupCount.toDouble().coolFormat()} ${fragment.getString(R.string.pick_ups)}"
        binding.content.tvLikeCount.setVisible(msg.stats.likesCount > 0)
        binding.content.tvLikeCount.text =
            msg.stats.likesCount.toDouble().coolFormat()

        binding.content.tvKeepsakeCount.setVisible(msg.stats.keepsakeCount > 0)
        binding.content.tvKeepsakeCount.text = msg.stats.keepsakeCount.toDouble().coolFormat()

        // Both icons are set on every call in either branch, so a flag that turns false switches
        // its icon back as well.
        binding.content.ibLike.imageResource = if (msg.liked) R.drawable.ic_heart_filled else R.drawable.ic_heart_light
        binding.content.ibAddToMemories.imageResource = if (msg.keepsaked) R.drawable.ic_memory_box_added else R.drawable.ic_memory_box_add
    }
}
