/*
 * Action that opens the profile of the message's owner by passing the owner's uid to the hosting
 * activity.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.project.extensions.goToProfile
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class OpenSenderProfile(private val fragment: MessageDetailFragment, private val msg: MessageDrop) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().goToProfile(msg.owner.uid)
    }
}
