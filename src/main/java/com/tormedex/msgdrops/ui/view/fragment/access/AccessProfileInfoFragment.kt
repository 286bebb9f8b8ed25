/*
 * Collects a first and last name as a registration step. The fields start from the values held in
 * the shared RegisterPrefs.instance, and each edit revalidates both names. Tapping Next writes the
 * current text back to RegisterPrefs before notifying the listener. The names shown here are
 * whatever was last stored there, including from an earlier Next tap.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import com.tormedex.msgdrops.databinding.FragmentAccessProfileInfoBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment

class AccessProfileInfoFragment : BaseFragment<FragmentAccessProfileInfoBinding>() {

    interface Listener {
        fun onProfileInfoSet()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentAccessProfileInfoBinding {
        return FragmentAccessProfileInfoBinding.inflate(inflater)
    }

    override fun FragmentAccessProfileInfoBinding.initViews() {
        initEt()
        initNextBtn()
    }

    private fun FragmentAccessProfileInfoBinding.initEt() {
        etFirstName.addTextWatcher { validate() }
        etLastName.addTextWatcher { validate() }

        etFirstName.setText(RegisterPrefs.instance.firstName)
        etLastName.setText(RegisterPrefs.instance.lastName)
    }

    private fun FragmentAccessProfileInfoBinding.initNextBtn() {
        btnNext.setOnClickListener {
            // The names are saved before the listener is told, so the next step can already read
            // them from RegisterPrefs.
            RegisterPrefs.instance.firstName = etFirstName.text.toString()
            RegisterPrefs.instance.lastName = etLastName.text.toString()
            listener?.onProfileInfoSet()
        }
    }

    private fun FragmentAccessProfileInfoBinding.validate() {
        // A name of only spaces counts as blank. It activates its field, and either blank name
        // keeps Next disabled.
        etFirstName.isActivated = etFirstName.text.isBlank()
        etLastName.isActivated = etLastName.text.isBlank()
        btnNext.isEnabled = !etFirstName.isActivated && !etLastName.isActivated
    }
}
