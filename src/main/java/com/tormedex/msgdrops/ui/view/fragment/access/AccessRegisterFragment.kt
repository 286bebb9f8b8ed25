/*
 * Presents an email/password registration form with Google and Facebook sign-in buttons, and
 * relies on the register and social sign-in methods inherited from BaseAccessSocialFragment. Text
 * changes on either field rerun validate, which flags bad input, shows tvError for a failing
 * password, and enables registration only when both fields pass. Every path starts the loader
 * first. Failure restores the controls directly, and success waits for the host's afterLogin
 * callback before doing so.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import com.tormedex.msgdrops.databinding.FragmentAccessRegisterBinding
import com.tormedex.msgdrops.framework.generic.extensions.validateEmailAddress
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleIn
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleOut
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.validatePassword
import com.tormedex.msgdrops.ui.view.fragment.access.base.BaseAccessSocialFragment
import com.shaji.kotlina.extension.generic.setVisible

class AccessRegisterFragment : BaseAccessSocialFragment<FragmentAccessRegisterBinding>() {

    interface Listener {
        fun afterLogin(callback: (Boolean) -> Unit)
    }

    /**
     * Only afterLogin goes through it. With no listener set, a successful registration leaves the
     * loader running.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentAccessRegisterBinding {
        return FragmentAccessRegisterBinding.inflate(inflater)
    }

    override fun FragmentAccessRegisterBinding.initViews() {
        initEmailEt()
        initPasswordEt()
        initRegisterBtn()
        initGoogleIb()
        initFacebookIb()
    }

    private fun FragmentAccessRegisterBinding.initEmailEt() {
        etEmail.addTextWatcher(500) {
            validate()
        }
    }

    private fun FragmentAccessRegisterBinding.initPasswordEt() {
        etPass.addTextWatcher(500) {
            validate()
        }
    }

    private fun FragmentAccessRegisterBinding.initRegisterBtn() {
        // The field text is read when the button is tapped. startLoader runs before register so
        // the animation covers the whole request.
        btnRegister.setOnClickListener {
            val email = etEmail.text.toString()
            val password = etPass.text.toString()
            startLoader()
            register(email, password)
        }
    }

    private fun FragmentAccessRegisterBinding.initGoogleIb() {
        ibGoogle.setOnClickListener {
            startLoader()
            signInWithGoogle()
        }
    }

    private fun FragmentAccessRegisterBinding.initFacebookIb() {
        ibFacebook.setOnClickListener {
            startLoader()
            signInWithFacebook()
        }
    }

    /**
     * The email check only sets the field's activated state. Both checks must pass, that is,
     * neither field activated, for btnRegister to be enabled.
     */
    private fun FragmentAccessRegisterBinding.validate() {
        etEmail.isActivated = !etEmail.text.validateEmailAddress()
        // A single validatePassword result drives both the field's error state and tvError, so the
        // message appears exactly when the password field is activated.
        etPass.text.validatePassword().let {
            etPass.isActivated = !it
            tvError.setVisible(!it)
        }
        btnRegister.isEnabled = !etEmail.isActivated && !etPass.isActivated
    }

    override fun onLoginSuccess() {
        // The loader stops only when the host invokes the callback, whatever Boolean it passes.
        listener?.afterLogin{ stopLoader() }
    }

    override fun onLoginFailed(error: LocalError) {
        // A failure restores the register button and brings the social buttons back so the user
        // can retry. The error itself is not shown here.
        stopLoader()
    }

    private fun startLoader() = binding.apply {
        btnRegister.startAnimation()
        ibGoogle.scaleOut(400)
        ibFacebook.scaleOut(400)
    }

    private fun stopLoader() = binding.apply {
        btnRegister.revertAnimation()
        ibGoogle.scaleIn(400)
        ibFacebook.scaleIn(400)
    }

    override fun onShowProgressBar() {

    }

    override fun onHideProgressBar() {

    }
}
