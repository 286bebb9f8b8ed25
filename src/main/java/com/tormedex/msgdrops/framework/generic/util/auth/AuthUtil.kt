/*
 * Firebase user checks: an email/password account needs verification until its email is verified,
 * and provider lookups scan providerData for a matching providerId.
 */
package com.tormedex.msgdrops.framework.generic.util.auth

import com.google.firebase.auth.FirebaseUser

fun FirebaseUser.needsVerification(): Boolean {
    return hasEmailProvider() && !isEmailVerified
}

fun FirebaseUser.hasEmailProvider(): Boolean {
    return hasProvider("password")
}

fun FirebaseUser.hasPhoneProvider(): Boolean {
    return hasProvider("phone")
}

fun FirebaseUser.hasProvider(providerId: String): Boolean {
    // Null or empty providerData means no provider matches, so the result is false.
    if (!providerData.isNullOrEmpty()) {
        for (user in providerData) {
            if (user.providerId == providerId) return true
        }
    }
    return false
}
