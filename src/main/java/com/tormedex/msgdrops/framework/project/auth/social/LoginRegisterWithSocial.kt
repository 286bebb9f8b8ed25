/*
 * Signs a user in to Firebase Auth with a provider credential, reporting through injected
 * callbacks. Subclasses fetch a credential and call perform; when the sign-in task completes,
 * authTaskCompleteListener gets it with success and failure, and only after that is the progress
 * bar hidden.
 */
package com.tormedex.msgdrops.framework.project.auth.social

import com.tormedex.msgdrops.framework.generic.extensions.authTaskCompleteListener
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

abstract class LoginRegisterWithSocial(
    protected val success: (AuthResult) -> Unit,
    protected val failure: (LocalError) -> Unit,
    protected val showProgressBar: () -> Unit,
    protected val hideProgressBar: () -> Unit
) {

    fun perform(credential: AuthCredential) {
        showProgressBar()
        val auth = FirebaseAuth.getInstance()
        auth.signInWithCredential(credential).addOnCompleteListener { task ->
            authTaskCompleteListener(task, success, failure)
            hideProgressBar()
        }
    }
}
