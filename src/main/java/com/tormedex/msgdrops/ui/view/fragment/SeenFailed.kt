/*
 * Error callback for marking a message seen; it logs a fixed error line and ignores the
 * LocalError.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError

internal object SeenFailed : (LocalError) -> Unit {
    override fun invoke(error: LocalError) {
        SLog.e("Error setting message as seen")
    }
}
