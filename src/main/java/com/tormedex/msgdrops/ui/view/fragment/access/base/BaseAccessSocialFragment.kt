/*
 * Base screen for sign-in flows: email registration and login, Google and Facebook, all reporting
 * through the onLoginSuccess and onLoginFailed hooks. The Google and Facebook flows start by
 * building helper objects, and the handles they need are kept in fields. onActivityResult later
 * sends the returned activity result to those handles. Request code 10005 goes to the Google
 * helper, and every result is also given to the Facebook CallbackManager. So signInWithGoogle or
 * signInWithFacebook must run before the matching result arrives, or the result is not passed on.
 */
package com.tormedex.msgdrops.ui.view.fragment.access.base

import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.auth.firebase.handle
import com.tormedex.msgdrops.framework.project.auth.loginByEmail
import com.tormedex.msgdrops.framework.project.auth.registerByEmail
import com.tormedex.msgdrops.framework.project.auth.social.usecase.LoginRegisterWithFacebook
import com.tormedex.msgdrops.framework.project.auth.social.usecase.LoginRegisterWithGoogle
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

abstract class BaseAccessSocialFragment<T : ViewBinding> : BaseFragment<T>() {

    /**
     * Set by signInWithGoogle. While it is null, a Google result is caught by the ?. call and goes
     * nowhere.
     */
    private var loginWithGoogle: LoginRegisterWithGoogle? = null
    /**
     * Created anew by each signInWithFacebook call, which replaces any earlier manager.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * super runs first, so a pending BaseFragment startForResult callback is served. The Facebook
     * forward at the end runs for every request code, including 10005.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google sign-in request code
        if (requestCode == 10005) {
            // result returned from launching the intent from GoogleSignInApi.getSignInIntent(...);
            try {
                // getResult throws ApiException when sign-in failed. A null account and the
                // exception both end in the same auth_error_login_google error.
                val account =
                    GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                if (account != null) {
                    loginWithGoogle?.setCredentialAndPerform(account)
                } else {
                    onLoginFailed(LocalError("auth_error_login_google"))
                }
            } catch (apiException: ApiException) {
                onLoginFailed(LocalError("auth_error_login_google"))
            }
        }
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Email registration and login share the success and failure hooks the social flows use, so
     * subclasses handle all routes one way.
     */
    fun register(email: String, password: String) {
        registerByEmail(email, password, { onLoginSuccess() }, { onLoginFailed(it) })
    }

    fun login(email: String, password: String) {
        loginByEmail(email, password, { onLoginSuccess() }, { onLoginFailed(it) })
    }

    fun signInWithGoogle() {
        // The request code passed here must equal the 10005 that onActivityResult checks, or the
        // account never reaches this helper.
        loginWithGoogle = LoginRegisterWithGoogle(
            this@BaseAccessSocialFragment,
            10005,
            R.string.default_web_client_id,
            { onLoginSuccess() },
            { onLoginFailed(it) },
            { onShowProgressBar() },
            { onHideProgressBar() }
        )
    }

    fun signInWithFacebook() {
        callbackManager = CallbackManager.Factory.create()
        LoginRegisterWithFacebook(
            this@BaseAccessSocialFragment,
            callbackManager!!,
            { onLoginSuccess() },
            { onLoginFailed(it) },
            { onShowProgressBar() },
            { onHideProgressBar() }
        )
    }

    abstract fun onLoginSuccess()

    abstract fun onShowProgressBar()

    abstract fun onHideProgressBar()

    /**
     * Subclasses may override this. The default needs an attached activity, because
     * requireActivity throws otherwise.
     */
    open fun onLoginFailed(error: LocalError) {
        error.handle(requireActivity())
    }
}
