/*
 * Starts fetching one message by id for the detail screen. It shows the progress indicator and
 * hides the error layout first, then calls MessagesApiParser.getMessage with a
 * MessageLoadedHandler for success and a MessageErrorHandler for failure.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

class LoadMessageAction(
        private val binding: FragmentMessageDetailBinding,
        private val fragment: MessageDetailFragment,
        private val msgId: String
) : Function0<Unit> {
    override fun invoke() {

        binding.clpb.clp.visible()
        binding.layoutError.root.gone()

        MessagesApiParser().getMessage(
                act = fragment.requireActivity(),
                msgId = msgId,
                onDone = MessageLoadedHandler(fragment, binding),
                onError = MessageErrorHandler(binding)
        )
    }
}
