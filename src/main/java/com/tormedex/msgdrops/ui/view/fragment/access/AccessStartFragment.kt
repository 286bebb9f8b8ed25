/*
 * Builds the first access screen, with sign-up, login, Google and Facebook buttons and an app icon
 * that flashes a Morse message when tapped. Sign-up and login taps are passed to the Listener.
 * Social taps start a loader on the chosen button and call the sign-in methods of
 * BaseAccessSocialFragment, which then calls onLoginSuccess or onLoginFailed. Both outcomes end in
 * stopLoader, but on success only when the listener runs the callback given to afterLogin. All
 * calls to listener are safe calls, so taps do nothing until setListener has been called.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.graphics.Color
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import com.tormedex.msgdrops.databinding.FragmentAccessStartBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.disableAlpha
import com.tormedex.msgdrops.framework.generic.extensions.view.enableAlpha
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.ui.view.fragment.access.base.BaseAccessSocialFragment
import com.tormedex.msgdrops.ui.view.util.MorseCodeFlasher
import com.shaji.kotlina.extension.generic.setTintColor

class AccessStartFragment : BaseAccessSocialFragment<FragmentAccessStartBinding>() {

    // -----------------------------------------------
    // region Data
    // -----------------------------------------------

    private var listener: Listener? = null

    // endregion

    // -----------------------------------------------
    // region Overridden Methods
    // -----------------------------------------------

    override fun inflateView(inflater: LayoutInflater)
            = FragmentAccessStartBinding.inflate(inflater)

    override fun FragmentAccessStartBinding.initViews() {
        initSignUpBtn()
        initGoogleBtn()
        initFacebookBtn()
        initLoginBtn()

        // Tapping the app icon flashes a message on it in Morse code
        val vm: MorseCodeFlasher by activityViewModels()
        // activityViewModels gives the MorseCodeFlasher scoped to the host activity, so this
        // fragment shares one instance with the activity.
        vm.apply {
            setListener(object : MorseCodeFlasher.Listener {
                override fun onFlash(on: Boolean) {
                    // The icon is tinted green while the flash is on and red while it is off. The
                    // icon keeps whichever tint the last onFlash call set.
                    when(on) {
                        true -> ivAppIcon.setTintColor(Color.GREEN)
                        false -> ivAppIcon.setTintColor(Color.RED)
                    }
                }
            })
        }

        ivAppIcon.setOnClickListener {
            // Each tap hands the same fixed text to the flasher.
            vm.execute("Hi My name is Robin")
        }
    }

    override fun onLoginSuccess() {
        // The lambda ignores the Boolean it receives, so the loader stops whatever value the
        // listener reports. If the listener never calls the callback, the buttons keep their
        // loading state.
        listener?.afterLogin { stopLoader() }
    }

    override fun onShowProgressBar() {}

    override fun onHideProgressBar() {}

    override fun onLoginFailed(error: LocalError) {
        // On failure the loader stops at once and the error is not shown, so the user can pick
        // another option.
        stopLoader()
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

    private fun FragmentAccessStartBinding.initSignUpBtn() {
        btnSignup.setOnClickListener {
            listener?.goToSignUp()
        }
    }

    private fun FragmentAccessStartBinding.initFacebookBtn() {
        btnFacebook.setOnClickListener {
            // The loader starts before sign-in begins, so the button shows progress while the
            // Facebook flow runs.
            startFacebookLoader()
            signInWithFacebook()
        }
    }

    private fun FragmentAccessStartBinding.initGoogleBtn() {
        btnGoogle.setOnClickListener {
            startGoogleLoader()
            signInWithGoogle()
        }
    }

    private fun FragmentAccessStartBinding.initLoginBtn() {
        btnLogin.setOnClickListener {
            listener?.goToLogin()
        }
    }

    private fun startGoogleLoader() = binding.apply {
        // The Google button gets the animation and enableAlpha, and every other button gets
        // disableAlpha. Facebook's animation is reverted in case it was still running from an
        // earlier tap.
        btnGoogle.startAnimation()
        btnGoogle.enableAlpha()
        btnFacebook.revertAnimation()
        btnFacebook.disableAlpha()
        btnSignup.disableAlpha()
        btnLogin.disableAlpha()
    }

    private fun startFacebookLoader() = binding.apply {
        // Mirrors startGoogleLoader with the roles swapped, so only one social button animates at
        // a time.
        btnFacebook.startAnimation()
        btnFacebook.enableAlpha()
        btnGoogle.revertAnimation()
        btnGoogle.disableAlpha()
        btnSignup.disableAlpha()
        btnLogin.disableAlpha()
    }

    private fun stopLoader() = binding.apply {
        // Both social animations are reverted and all four buttons get enableAlpha, so the screen
        // returns to its idle look whichever loader was running.
        btnFacebook.revertAnimation()
        btnGoogle.revertAnimation()
        btnFacebook.enableAlpha()
        btnGoogle.enableAlpha()
        btnSignup.enableAlpha()
        btnLogin.enableAlpha()
    }

    // endregion

    // -----------------------------------------------
    // region Inner Classes
    // -----------------------------------------------

    interface Listener {
        fun goToSignUp()
        fun goToLogin()
        fun afterLogin(callback: (Boolean) -> Unit)
    }

    // endregion
}
