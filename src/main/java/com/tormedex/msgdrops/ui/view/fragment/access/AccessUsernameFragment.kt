/*
 * Lets a user choose a username during sign-up. Each edit at once shows a spinner and disables the
 * confirm button, and a delayed callback then checks the text locally and with the server, with
 * setValid showing the result. Pressing confirm checks the text again, saves it in RegisterPrefs,
 * builds the registration info from those prefs and sends it, animating the button until either
 * callback stops it. On success the returned User goes to the Listener the host set; on failure a
 * toast appears.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentAccessUsernameBinding
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.extensions.validateUsername
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible
import com.shaji.kotlina.extension.generic.withActivity
import org.jetbrains.anko.imageResource

class AccessUsernameFragment : BaseFragment<FragmentAccessUsernameBinding>() {
    /**
     * Stays null until setListener is called; then a successful registration updates only the
     * loader and the User is not passed on.
     */
    private var listener: Listener? = null
    private var previousText = ""

    override fun inflateView(inflater: LayoutInflater) = FragmentAccessUsernameBinding.inflate(inflater)

    override fun FragmentAccessUsernameBinding.initViews() {
        initEt()
        initConfirmBtn()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun FragmentAccessUsernameBinding.initEt() {
        // The immediate callback puts the UI back in a pending state, so confirm cannot be pressed
        // for text that has not been checked yet.
        et.addTextWatcher(
            500,
            immediateListener = {
                clpb.visible()
                ivCheck.gone()
                btnConfirm.isEnabled = false
            },
            listener = { s ->
                validateUsername(s)
            }
        )
    }

    private fun FragmentAccessUsernameBinding.initConfirmBtn() {
        btnConfirm.setOnClickListener {
            val uname = et.text.toString()
            // Starts an asynchronous check only; the registration request below is sent without
            // waiting for its result.
            validateUsername(uname)
            RegisterPrefs.getInstance().run {
                // Set before toRegisterInfo so the built info carries this username.
                this.username = uname
                val info = this.toRegisterInfo()
                startLoader()
                AuthApiParser().registerForConfirmation(
                    info,
                    {
                        // Both callbacks stop the loader, so the button animation is reverted on
                        // either outcome.
                        stopLoader()
                        listener?.onUsernameSet(it)
                    },
                    {
                        stopLoader()
                        longToast(R.string.error_registering_username)
                    }
                )
            }
        }
    }

    private fun validateUsername(s: String) {
        // Text failing the local rule, or blank text, is marked invalid without a server call;
        // otherwise the server decides, so exist=false with valid=true enables confirm, while
        // exist=true or a request error disables it.
        if (s.validateUsername())
        {
            if (s.isNotBlank())
                UserApiParser().checkUsername(
                    s,
                    { exist, valid ->
                        SLog.d("Exists: $exist, Valid: $valid")
                        setValid(valid && !exist)
                    },
                    {
                        setValid(false)
                    }
                )
            else setValid(false)
            previousText = s
        } else setValid(false)
    }

    // Updates the confirm button and check icon only while the view exists
    private fun setValid(valid: Boolean) = binding.apply {
        // Server callbacks can arrive after the view is gone, so the UI is only touched while it
        // exists.
        if (viewCreated) {
            withActivity { act ->
                btnConfirm.isEnabled = valid
                clpb.gone()
                ivCheck.visible()
                tvError.setVisible(!valid)
                // The field is activated only when the name is invalid, alongside the visible
                // error text.
                et.isActivated = !valid
                if (valid) {
                    ivCheck.imageResource = R.drawable.ic_check
                    ivCheck.setTintColor(act.getColor(R.color.colorPrimary))
                } else {
                    ivCheck.imageResource = R.drawable.ic_clear
                    ivCheck.setTintColor(act.getColor(R.color.error))
                }
            }
        }
    }

    private fun FragmentAccessUsernameBinding.startLoader() {
        btnConfirm.startAnimation()
    }

    private fun FragmentAccessUsernameBinding.stopLoader() {
        btnConfirm.revertAnimation()
    }

    interface Listener {
        fun onUsernameSet(user: User)
    }
}
