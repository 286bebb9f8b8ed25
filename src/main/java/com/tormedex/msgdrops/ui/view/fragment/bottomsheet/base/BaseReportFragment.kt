/*
 * A bottom sheet for reporting a profile or a message. Subclasses supply the suspect id, the
 * suspect type and the reason codes. initViews sets the title, adds one chip per reason and wires
 * the submit button. reasonIdMap turns the checked chip back into its reason code. On submit, the
 * reason, the free text and the suspect fields go into a ReportRequest sent by ReportApiParser;
 * the first callback handles failure and the second handles success.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet.base

import android.view.LayoutInflater
import android.widget.Toast
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.LayoutReportContentBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.ReportApiParser
import com.tormedex.msgdrops.framework.project.model.request.ReportRequest
import com.tormedex.msgdrops.ui.view.fragment.base.BaseBottomSheetFragment
import com.google.android.material.chip.Chip
import org.jetbrains.anko.textResource

abstract class BaseReportFragment : BaseBottomSheetFragment<LayoutReportContentBinding>() {
    interface Listener {
        fun onReportSent()
        fun onError()
    }

    private var listener: Listener? = null

    /**
     * Keys are chip view ids and values are the reason codes shown on those chips; it is filled in
     * initChips and read by getReason and the chip group's check listener.
     */
    private val reasonIdMap = mutableMapOf<Int, String>()

    override fun bindView(inflater: LayoutInflater): LayoutReportContentBinding {
        return LayoutReportContentBinding.inflate(inflater)
    }

    abstract fun getSuspectId(): String
    abstract fun getSuspectType(): String
    /**
     * Each code becomes one chip, added in array order; reasonToText sets its label.
     */
    abstract fun getReasons(): Array<String>

    override fun LayoutReportContentBinding.initViews() {
        initTitle()
        initChips()
        initSubmitBtn()
    }

    private fun LayoutReportContentBinding.initTitle() {
        // Any type other than exactly "profile" gets the message title.
        tvTitle.textResource =
            if (getSuspectType() == "profile") R.string.report_profile else R.string.report_message
    }

    private fun LayoutReportContentBinding.initChips() {
        // Submit starts disabled in initSubmitBtn and is enabled only while a reason chip is
        // checked.
        chipGroup.setOnCheckedChangeListener { group, checkedId ->
            btnSubmit.isEnabled = reasonIdMap[checkedId] != null
        }

        getReasons().forEach { reason ->
            val chip = layoutInflater.inflate(R.layout.chip_report, null) as Chip
            // The chip is added before chip.id is read, so an id that ChipGroup generates for a
            // chip without one is the key stored in reasonIdMap.
            chipGroup.addView(chip)
            chip.textResource = reasonToText(reason)
            reasonIdMap[chip.id] = reason
        }
    }

    private fun LayoutReportContentBinding.initSubmitBtn() {
        btnSubmit.isEnabled = false
        btnSubmit.setOnClickListener { submitReport() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun submitReport() {
        binding.btnSubmit.isEnabled = false

        // This stops when no chip is checked or the checked id is not in reasonIdMap.
        val reason = getReason() ?: return

        val request = ReportRequest(binding.et.text.toString(), getSuspectId(), getSuspectType(), reason)

        // The first lambda is the failure path: it re-enables submit so the user can retry, shows
        // an error and calls onError. The second is the success path: it calls onReportSent,
        // toasts and closes the sheet.
        ReportApiParser().send(request, {
            binding.btnSubmit.isEnabled = true
            longToast(R.string.error_sending_report)
            listener?.onError()
        }, {
            listener?.onReportSent()
            // activity may be null once the fragment is detached, so the toast is skipped then.
            activity?.let { Toast.makeText(it, R.string.report_sent, Toast.LENGTH_SHORT).show() }
            dismiss()
        })
    }

    /**
     * With nothing checked, checkedChipId is View.NO_ID, which has no entry, so this gives null.
     */
    private fun getReason() = reasonIdMap[binding.chipGroup.checkedChipId]

    override fun getTheme() = R.style.AppBottomSheetDialogTheme_DayNight

    /**
     * Unknown codes fall back to the "other" label; for example "scam" shows report_reason_other.
     */
    private fun reasonToText(reason: String): Int = when (reason) {
        "spam" -> R.string.report_reason_spam
        "fake_account" -> R.string.report_reason_fake_account
        "hate_speech" -> R.string.report_reason_hate_speech
        "violence" -> R.string.report_reason_violence
        "harassment" -> R.string.report_reason_harassment
        "suicide" -> R.string.report_reason_suicide
        "terrorism" -> R.string.report_reason_terrorism
        "nudity" -> R.string.report_reason_sexual_or_nudity
        "profanity" -> R.string.report_reason_profanity
        "racy" -> R.string.report_reason_racy
        "spoof" -> R.string.report_reason_spoof
        "inappropriate" -> R.string.report_reason_inappropriate
        else -> R.string.report_reason_other
    }
}
