/*
 * Action that asks the fragment's messages view model to mark this message seen by its id, passes
 * a no-op result callback and then logs a debug line.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class MarkSeenAction(
    private val fragment: MessageDetailFragment,
    private val msg: MessageDrop
) : () -> Unit {
    override fun invoke() {
        fragment.getMessagesViewModel().setSeen(msg.id, SeenCallbackNoop)
        SLog.d("Message set as seen")
    }
}
