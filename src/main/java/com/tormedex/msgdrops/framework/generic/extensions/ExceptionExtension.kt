/*
 * Turns a caught exception into a string error code, which TaskExtension passes to
 * firebaseErrorToLocal to build a LocalError.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthEmailException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.internal.api.FirebaseNoSignedInUserException

/**
 * The first matching branch wins, so FirebaseAuthException and its subclasses report their own
 * errorCode. The other listed Firebase types get fixed codes, and any other exception gets
 * ERROR_UNKNOWN.
 */
fun Exception.getFirebaseAuthErrorCode(): String = when (this) {
	is FirebaseAuthException -> errorCode
	is FirebaseAuthEmailException -> errorCode
	is FirebaseAuthInvalidUserException -> errorCode
	is FirebaseAuthInvalidCredentialsException -> errorCode
	is FirebaseAuthUserCollisionException -> errorCode
	is FirebaseNoSignedInUserException -> "ERROR_NO_SIGNED_IN_USER"
	is FirebaseTooManyRequestsException -> "ERROR_TOO_MANY_REQUESTS"
	is FirebaseNetworkException -> "ERROR_NETWORK"
	is FirebaseFirestoreException -> "ERROR_FIRESTORE"
	else -> "ERROR_UNKNOWN"
}
