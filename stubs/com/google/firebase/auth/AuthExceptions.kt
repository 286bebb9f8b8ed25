// Stand-ins for Firebase Authentication's exception types (firebase-auth is not served here);
// FirebaseAuthException itself is the real one from firebase-auth-interop. The FirebaseAuth
// stand-in throws them with the real error codes (ERROR_WRONG_PASSWORD, ERROR_USER_NOT_FOUND, ...).
package com.google.firebase.auth

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthEmailException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
