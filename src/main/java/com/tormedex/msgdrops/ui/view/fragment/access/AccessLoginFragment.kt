/*
 * Presents an email/password login form with Google and Facebook sign-in buttons, and hands the
 * actual sign-in to the methods inherited from BaseAccessSocialFragment. Each text change reruns
 * validate, which marks bad fields and enables the login button only when both fields pass. Every
 * sign-in path calls startLoader first. A failure restores the controls at once through
 * onLoginFailed, while success passes control to the host's afterLogin, and the loader stops only
 * when the host calls back.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import com.tormedex.msgdrops.databinding.FragmentAccessLoginBinding
import com.tormedex.msgdrops.framework.generic.extensions.validateEmailAddress
import com.tormedex.msgdrops.framework.generic.extensions.view.addTextWatcher
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleIn
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleOut
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.ui.view.fragment.access.base.BaseAccessSocialFragment

class AccessLoginFragment : BaseAccessSocialFragment<FragmentAccessLoginBinding>() {

    interface Listener {
        fun afterLogin(callback: (Boolean) -> Unit)
        fun goToForgotPassword()
    }

    /**
     * Set by the host through setListener. Every use is null-safe, so with no listener the
     * forgot-password tap does nothing, and a successful login leaves the loader running.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentAccessLoginBinding {
        return FragmentAccessLoginBinding.inflate(layoutInflater)
    }

    override fun FragmentAccessLoginBinding.initViews() {
        initEt()
        initLoginBtn()
        initForgotPasswordBtn()
        initGoogleIb()
        initFacebookIb()
    }

    private fun FragmentAccessLoginBinding.initEt() {
        etEmail.addTextWatcher { validate() }
        etPass.addTextWatcher { validate() }
    }

    private fun FragmentAccessLoginBinding.initLoginBtn() {
        // The fields are read when the button is tapped, not cached. The loader starts before
        // login so the button animation and the hidden social buttons show while the request runs.
        btnLogin.setOnClickListener {
            val email = binding.etEmail.text.toString()
            val password = binding.etPass.text.toString()
            startLoader()
            login(email, password)
        }
    }

    private fun FragmentAccessLoginBinding.initForgotPasswordBtn() {
        btnForgotPassword.setOnClickListener {
            listener?.goToForgotPassword()
        }
    }

    private fun FragmentAccessLoginBinding.initGoogleIb() {
        ibGoogle.setOnClickListener {
            startLoader()
            signInWithGoogle()
        }
    }

    private fun FragmentAccessLoginBinding.initFacebookIb() {
        ibFacebook.setOnClickListener {
            startLoader()
            signInWithFacebook()
        }
    }

    /**
     * isActivated marks a field as invalid. For example, a 7-character password gives 7 < 8, which
     * activates etPass and disables btnLogin even when the email is valid.
     */
    private fun validate() = binding.apply {
        etEmail.isActivated = !etEmail.text.validateEmailAddress()
        etPass.isActivated = etPass.text.length < 8
        btnLogin.isEnabled = !etEmail.isActivated && !etPass.isActivated
    }

    override fun onLoginSuccess() {
        // stopLoader runs only when the host invokes the callback, whatever Boolean it passes, so
        // the host decides when the login button returns to normal.
        listener?.afterLogin { stopLoader() }
    }

    override fun onLoginFailed(error: LocalError) {
        stopLoader()
    }

    private fun startLoader() = binding.apply {
        btnLogin.startAnimation()
        ibGoogle.scaleOut(400)
        ibFacebook.scaleOut(400)
    }

    private fun stopLoader() = binding.apply {
        btnLogin.revertAnimation()
        ibGoogle.scaleIn(400)
        ibFacebook.scaleIn(400)
    }

    override fun onShowProgressBar() {

    }

    override fun onHideProgressBar() {

    }
}
