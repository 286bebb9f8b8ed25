// Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here): the
// result of a sign-in or account creation by the FirebaseAuth stand-in.
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
}
