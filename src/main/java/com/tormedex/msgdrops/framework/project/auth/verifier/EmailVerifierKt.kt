/*
 * Creates an EmailVerifier whose listener does nothing on success and logs on failure or when
 * there is no user. The JvmName annotation fixes the Java class name.
 */
@file:JvmName("EmailVerifierKt")

package com.tormedex.msgdrops.framework.project.auth.verifier

import com.tormedex.msgdrops.framework.generic.extensions.logError

fun verifyEmailPerform(): EmailVerifier {
    return EmailVerifier(object : EmailVerifier.Listener {
        override fun onSuccess() { }

        override fun onFailure() {
            logError("The email was not confirmed yet")
        }

        override fun onFirebaseUserIsNull() {
            logError("Firebase user is null")
        }
    })
}
