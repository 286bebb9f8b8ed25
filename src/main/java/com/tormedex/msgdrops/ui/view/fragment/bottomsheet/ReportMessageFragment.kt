/*
 * Reports a single message through BaseReportFragment, supplying the message's id as the suspect,
 * "message" as its type and a fixed list of reason keys. The message comes from the arguments set
 * by newInstance and is read when the view is created.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet

import android.os.Bundle
import android.view.View

import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.base.BaseReportFragment

class ReportMessageFragment : BaseReportFragment() {
    private var message: MessageDrop? = null

    /**
     * Empty string until onViewCreated has read the message, or when the arguments carry none.
     */
    override fun getSuspectId() = message?.id ?: ""

    override fun getReasons(): Array<String> = arrayOf(
        "nudity",
        "profanity",
        "hate_speech",
        "suicide",
        "racy",
        "violence",
        "harassment",
        "terrorism",
        "spam",
        "inappropriate",
        "spoof",
        "other"
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing message leaves the field null rather than failing.
        arguments?.getParcelable<MessageDrop>(EXTRA_MESSAGE)?.let { message = it }
    }

    override fun getSuspectType() = "message"

    companion object {
        private const val EXTRA_MESSAGE = "message"

        fun newInstance(message: MessageDrop) = ReportMessageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_MESSAGE, message)
            }
        }
    }
}
