/*
 * Bottom sheet where the user picks a support or feedback chip, types a message and sends it. Chip
 * changes and text edits both run validation, which switches the submit button on or off. Submit
 * disables the button, builds a request and passes two callbacks to ContactApiParser. On success
 * the optional listener is notified, then a toast is shown and the sheet closes if it is still
 * attached. On failure the button is re-enabled, the listener is notified and a long toast is
 * shown.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet

import android.os.Build
import android.view.LayoutInflater
import android.widget.Toast
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.LayoutContactSupportBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.project.api.parser.ContactApiParser
import com.tormedex.msgdrops.framework.project.model.DeviceInfo
import com.tormedex.msgdrops.framework.project.model.request.ContactSupportRequest
import com.tormedex.msgdrops.ui.view.fragment.base.BaseBottomSheetFragment
import java.util.Locale

class ContactSupportFragment : BaseBottomSheetFragment<LayoutContactSupportBinding>() {

    interface Listener {
        fun onSent()
        fun onError()
    }

    companion object {
        fun newInstance() = ContactSupportFragment()
    }

    /**
     * Stays null until setListener is called; the callbacks are then skipped through the safe
     * calls.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun bindView(inflater: LayoutInflater) = LayoutContactSupportBinding.inflate(inflater)


    override fun LayoutContactSupportBinding.initViews() {
        initChips(this)
        initSubmitBtn(this)
        initEt(this)
    }

    private fun initChips(binding: LayoutContactSupportBinding) {
        binding.chipGroup.setOnCheckedChangeListener { _, _ ->
            validate(binding)
        }
    }

    private fun initEt(binding: LayoutContactSupportBinding) {
        binding.et.addTextWatcher {
            validate(binding)
        }
    }

    private fun initSubmitBtn(binding: LayoutContactSupportBinding) {
        binding.btnSubmit.apply {
            // Starts disabled because nothing is selected or typed yet; validate is the only place
            // that turns it on.
            isEnabled = false
            setOnClickListener { submit(binding) }
        }
    }

    private fun validate(binding: LayoutContactSupportBinding) {
        // A checkedChipId of -1 means no chip is checked; trimming keeps whitespace-only text such
        // as "   " from counting as a message.
        binding.btnSubmit.isEnabled =
            binding.chipGroup.checkedChipId != -1 && binding.et.text.trim().isNotEmpty()
    }

    private fun submit(binding: LayoutContactSupportBinding) {
        // Disabled before sending so a second tap cannot post twice; only the error callback turns
        // it back on.
        binding.btnSubmit.isEnabled = false
        // Any checked chip other than cSupport is sent as "feedback".
        ContactApiParser().contactSupport(
            ContactSupportRequest(
                binding.et.text.toString(),
                if (binding.chipGroup.checkedChipId == R.id.cSupport) "support" else "feedback",
                Locale.getDefault().displayLanguage,
                "0.5.2",
                DeviceInfo(
                    getDeviceName(), "mobile", "android", Build.VERSION.SDK_INT.toString()
                ),
            ), {
                listener?.onSent()
                // The response can arrive after the sheet is detached, so requireActivity and
                // dismiss run only while added; the listener is called in either case.
                if (isAdded) {
                    Toast.makeText(requireActivity(), R.string.contact_sent, Toast.LENGTH_SHORT).show()
                    dismiss()
                }
            }, {
                binding.btnSubmit.isEnabled = true
                listener?.onError()
                longToast(R.string.error_sending_support)
            })
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive: manufacturer "Maker" with model "Maker One" gives "Maker
        // One", and model "One" gives "Maker One" too.
        return if (model.startsWith(manufacturer)) {
            model
        } else "$manufacturer $model"
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme_DayNight
}
