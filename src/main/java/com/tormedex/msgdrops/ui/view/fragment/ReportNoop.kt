/*
 * Completion callback passed when a message is reported; it does nothing.
 */
package com.tormedex.msgdrops.ui.view.fragment

internal object ReportNoop : () -> Unit {
    override fun invoke() {
        // no op
    }
}
