/*
 * Handles a successful message fetch. It stores the message on the fragment, hides the progress
 * indicator and then has the fragment fill the views through setData.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.shaji.kotlina.extension.generic.gone

class MessageLoadedHandler(
        private val fragment: MessageDetailFragment,
        private val binding: FragmentMessageDetailBinding
) : Function1<MessageDrop,Unit> {
    override fun invoke(msg: MessageDrop) {
        fragment.message = msg

        binding.clpb.clp.gone()

        fragment.setData(binding, msg)
    }
}
