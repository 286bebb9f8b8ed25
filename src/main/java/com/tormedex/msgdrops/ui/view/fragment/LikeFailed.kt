/*
 * Error callback for a like request; it logs a fixed message and discards the LocalError details.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError

internal object LikeFailed : (LocalError) -> Unit {
    override fun invoke(error: LocalError) {
        SLog.e("Error Like")
    }
}
