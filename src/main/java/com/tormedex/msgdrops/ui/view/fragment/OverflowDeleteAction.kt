/*
 * Runs the delete option for one message. It shows the progress indicator and then opens the
 * delete dialog for msg.id, passing HideProgressAndFinish and HideProgressOnError as its two
 * callbacks.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.project.extensions.data.showDeleteMessageDialog
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.shaji.kotlina.extension.generic.visible

class OverflowDeleteAction(
        private val fragment: MessageDetailFragment,
        private val msg: MessageDrop
) : Function0<Unit> {
    override fun invoke() {

        fragment.binding.clpb.clp.visible()

        fragment.requireActivity().showDeleteMessageDialog(msg.id, HideProgressAndFinish(fragment), HideProgressOnError(fragment))

    }
}
