// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served here): the
// token that a provider's sign-in (the Google/Facebook stand-ins) hands to signInWithCredential.
package com.google.firebase.auth

open class AuthCredential internal constructor(val provider: String, internal val token: String?)
