/*
 * Error callback for adding a message to the memory box: it only logs the received LocalError at
 * error level.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError

internal object AddToMemoriesFailed : (LocalError) -> Unit {
    override fun invoke(error: LocalError) {
        SLog.e("Error adding to memory box - $error")
    }
}
