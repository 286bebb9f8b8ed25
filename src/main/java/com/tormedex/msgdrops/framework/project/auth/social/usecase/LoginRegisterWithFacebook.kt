/*
 * Runs the Facebook login flow and turns its result into a Firebase sign-in. Constructing the
 * object registers a result callback on the shared LoginManager through callbackManager, then
 * opens the login dialog. On success a Graph me request fetches the profile, and
 * setCredentialAndPerform copies profile data and the access token into RegisterPrefs before
 * perform from the base class signs in. Cancel, SDK errors and a null Graph response all end in
 * failure with AUTH_ERROR_LOGIN_FACEBOOK.
 */
package com.tormedex.msgdrops.framework.project.auth.social.usecase

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.auth.social.LoginRegisterWithSocial
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider

import org.json.JSONObject

class LoginRegisterWithFacebook(
    fragment: Fragment,
    callbackManager: CallbackManager?,
    success: (AuthResult) -> Unit,
    failure: (LocalError) -> Unit,
    showProgressBar: () -> Unit,
    hideProgressBar: () -> Unit
) : LoginRegisterWithSocial(success, failure, showProgressBar, hideProgressBar) {

    init {

        // The callback is registered before the login call below so that the login result has a
        // listener when it arrives.
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val token: AccessToken = loginResult.accessToken
                    // The Graph callback runs after executeAsync returns; only a non-null user
                    // object leads on to Firebase sign-in.
                    val request = GraphRequest.newMeRequest(loginResult.accessToken) { user: JSONObject?, response: GraphResponse? ->
                        user?.let {
                            setCredentialAndPerform(token, it)
                        } ?: failure(LocalError(LocalError.AUTH_ERROR_LOGIN_FACEBOOK))
                    }

                    val parameters = Bundle()
                    // Of these fields, setCredentialAndPerform stores only id, email and gender.
                    parameters.putString("fields", "id, name, email, birthday, gender")
                    request.parameters = parameters

                    request.executeAsync()
                }

                override fun onCancel() {
                    failure(LocalError(LocalError.AUTH_ERROR_LOGIN_FACEBOOK))
                }

                override fun onError(e: FacebookException) {
                    failure(LocalError(LocalError.AUTH_ERROR_LOGIN_FACEBOOK))
                }
            })

        //Trigger Login Popup
        LoginManager.getInstance().logInWithReadPermissions(
            fragment,
            listOf("public_profile", "email")
        )
    }

    fun setCredentialAndPerform(token: AccessToken, data: JSONObject) {
        val credential = FacebookAuthProvider.getCredential(token.token)
        // The profile's names use !!, so a current profile lacking a first or last name throws
        // here; with no current profile at all, the names and photo keep whatever RegisterPrefs
        // already held.
        val user = Profile.getCurrentProfile()
        val registerPrefs: RegisterPrefs = RegisterPrefs.instance

        // Store the Facebook profile in the register prefs
        user?.let {
            registerPrefs.apply {
                providerId = FacebookAuthProvider.PROVIDER_ID
                firstName = it.firstName!!
                lastName = it.lastName!!
                photoUrl = it.getProfilePictureUri(720, 720).toString()
            }
        }

        // Each field is written only when present, and a JSON read failure is just logged, so
        // sign-in still proceeds with whatever was stored.
        try {
            if (data.has("id")) registerPrefs.providerUserId = data.getString("id")
            if (data.has("email")) registerPrefs.email = data.getString("email")
            if (data.has("gender")) registerPrefs.gender = data.getString("gender")
            data.has("birthday")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Save provider access token
        registerPrefs.providerAccessToken = token.token
        perform(credential)
    }
}
