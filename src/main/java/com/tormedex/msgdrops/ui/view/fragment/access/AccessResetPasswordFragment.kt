/*
 * Lets the user request a password reset email for the address typed into the field. The field is
 * checked as the user types, and the send button starts sendPasswordResetEmail with that address.
 * Both the text watcher and the button click go through setValid, which sets the send button's
 * isEnabled, swaps the progress indicator for the check icon and marks the field. While a request
 * runs, the button shows its animation and is disabled. Only the failure callback calls enable()
 * on it again.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import android.widget.Toast
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentAccessResetPasswordBinding
import com.tormedex.msgdrops.framework.generic.extensions.validateEmailAddress
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.project.auth.sendPasswordResetEmail
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.shaji.kotlina.extension.generic.disable
import com.shaji.kotlina.extension.generic.enable
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.visible

class AccessResetPasswordFragment : BaseFragment<FragmentAccessResetPasswordBinding>() {

    // -----------------------------------------------
    // region Data
    // -----------------------------------------------

    private var listener: Listener? = null

    // endregion

    // -----------------------------------------------
    // region Overridden Methods
    // -----------------------------------------------

    override fun inflateView(inflater: LayoutInflater)
            = FragmentAccessResetPasswordBinding.inflate(inflater)

    override fun FragmentAccessResetPasswordBinding.initViews() {
        initEt()
        initConfirmBtn()
    }

    // endregion

    // -----------------------------------------------
    // region Public Methods
    // -----------------------------------------------

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    // endregion

    // -----------------------------------------------
    // region Helper Methods
    // -----------------------------------------------

    private fun FragmentAccessResetPasswordBinding.initEt() {
        et.addTextWatcher(
                debounceTime = 500L,
                immediateListener = {
                    clpb.visible()
                    ivCheck.gone()
                    btnSend.isEnabled = false
                },
                listener = {
                    setValid(it.validateEmailAddress())
                }
        )
    }

    private fun FragmentAccessResetPasswordBinding.initConfirmBtn() {
        btnSend.setOnClickListener {

            // The address is checked again here because the click can come before the debounced
            // validation has run on the latest text.
            val email = et.text.toString()
            val valid = email.validateEmailAddress().also {
                setValid(it)
            }

            if (valid) {
                // The button is disabled before the request so repeated taps cannot send more
                // emails while one is in flight.
                btnSend.disable()
                btnSend.startAnimation()
                // On success the animation is reverted but enable() is not called. The button only
                // becomes usable again when a later edit passes setValid with a valid address.
                sendPasswordResetEmail(
                    emailAddress = email,
                    success = {
                        Toast.makeText(requireActivity(), R.string.reset_password_sent, Toast.LENGTH_LONG)
                            .apply {
                                show()
                            }
                        btnSend.revertAnimation()
                    },
                    failure = {
                        btnSend.revertAnimation()
                        btnSend.enable()
                    }
                )
            }
        }
    }

    private fun FragmentAccessResetPasswordBinding.setValid(valid: Boolean) {
        // Every call hides the progress indicator and shows the check icon. The result of
        // validateEmailAddress decides the icon, its tint and whether sending is allowed.
        btnSend.isEnabled = valid
        clpb.gone()
        ivCheck.visible()
        // The field is put in the activated state when the address is invalid, so its drawable
        // state can show the error.
        et.isActivated = !valid
        if (valid) {
            ivCheck.setImageResource(R.drawable.ic_check)
            ivCheck.setTintColor(requireActivity().getColor(R.color.colorPrimary))
        }
        else {
            ivCheck.setImageResource(R.drawable.ic_clear)
            ivCheck.setTintColor(requireActivity().getColor(R.color.error))
        }
    }

    // endregion

    // -----------------------------------------------
    // region Inner Classes
    // -----------------------------------------------

    interface Listener {
        fun onUsernameSet(user: User)
    }

    // endregion
}
