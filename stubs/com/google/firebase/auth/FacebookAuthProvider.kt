// Stand-in for Firebase Authentication's FacebookAuthProvider (firebase-auth is not served here):
// wraps the Facebook login's access token in a credential.
package com.google.firebase.auth

object FacebookAuthProvider {
    const val PROVIDER_ID = "facebook.com"

    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = AuthCredential(PROVIDER_ID, accessToken)
}
