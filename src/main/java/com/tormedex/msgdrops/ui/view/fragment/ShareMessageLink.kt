/*
 * Action that shares a deep link for this message, built from the message id, through an extension
 * on the hosting activity.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.project.extensions.shareMessageDeepLink
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class ShareMessageLink(private val fragment: MessageDetailFragment, private val msg: MessageDrop) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().shareMessageDeepLink(msg.id)
    }
}
