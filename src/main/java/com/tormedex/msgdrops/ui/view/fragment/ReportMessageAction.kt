/*
 * Action that starts a report for this message and passes a no-op completion; the cast throws if
 * the host activity is not an AppCompatActivity.
 */
package com.tormedex.msgdrops.ui.view.fragment

import androidx.appcompat.app.AppCompatActivity
import com.tormedex.msgdrops.framework.project.extensions.data.report
import com.tormedex.msgdrops.framework.project.model.MessageDrop

internal class ReportMessageAction(private val msg: MessageDrop, private val fragment: MessageDetailFragment) : () -> Unit {
    override fun invoke() {
        msg.report(fragment.requireActivity() as AppCompatActivity, ReportNoop)
    }
}
