/*
 * Starts Google Sign-In from a fragment and, once the caller hands back the chosen account, signs
 * in to Firebase with its ID token. init builds options that request email and an ID token for the
 * client id read from the string resource serverClientId, then launches the sign-in intent with
 * requestCode; the result arrives in the fragment, not here. setCredentialAndPerform stores name,
 * email, photo and provider in RegisterPrefs before calling perform.
 */
package com.tormedex.msgdrops.framework.project.auth.social.usecase

import androidx.fragment.app.Fragment

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.auth.social.LoginRegisterWithSocial
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.GoogleAuthProvider

class LoginRegisterWithGoogle(
    fragment: Fragment,
    requestCode: Int,
    serverClientId: Int,
    success: (AuthResult) -> Unit,
    failure: (LocalError) -> Unit,
    showProgressBar: () -> Unit,
    hideProgressBar: () -> Unit
) : LoginRegisterWithSocial(success, failure, showProgressBar, hideProgressBar) {

    init {
        //Google Options Builder / Credentials
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(fragment.getString(serverClientId))
            .requestEmail()
            .build()

        //Google Pre-Built Sign-In Intent
        val mGoogleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
        val signInIntent = mGoogleSignInClient.signInIntent

        //Trigger Activity Result
        fragment.startActivityForResult(signInIntent, requestCode)

    }

    fun setCredentialAndPerform(account: GoogleSignInAccount) {
        val context: RegisterPrefs = RegisterPrefs.instance

        val name = account.displayName?.split(" ")

        val fName = account.givenName
        val lName = account.familyName

        // Given and family names win only when both exist; otherwise displayName is split on
        // spaces, so Ana Maria Lopez gives first name Ana and last name Maria, and Lopez is
        // dropped. With no displayName either, the names keep their earlier values.
        when {
            fName != null && lName != null -> {
                context.firstName = fName
                context.lastName = lName
            }
            name != null -> {
                if (name.isNotEmpty()) {
                    context.firstName = name[0]
                }
                if (name.size > 1) {
                    context.lastName = name[1]
                }
            }
        }

        // A null email or photo leaves the earlier RegisterPrefs value in place.
        account.email?.let {
            context.email = it
        }

        account.photoUrl?.let {
            context.photoUrl = it.toString()
        }

        context.providerId = GoogleAuthProvider.PROVIDER_ID

        SLog.d("Google Account: ${context.firstName}  ${context.lastName} ${context.email} ${context.photoUrl}")

        // The ID token is the one requested in init; no access token is passed.
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        perform(credential)
    }

}
