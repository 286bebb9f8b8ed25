/*
 * Result callback passed to setSeen; it ignores the returned MessageDrop.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal object SeenCallbackNoop : (MessageDrop) -> Unit {
    override fun invoke(drop: MessageDrop) {
        // no op
    }
}
