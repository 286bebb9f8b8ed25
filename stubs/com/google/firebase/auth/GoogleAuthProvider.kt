// Stand-in for Firebase Authentication's GoogleAuthProvider (firebase-auth is not served here):
// wraps the Google sign-in's ID token (or access token) in a credential.
package com.google.firebase.auth

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        AuthCredential(PROVIDER_ID, idToken ?: accessToken)
}
