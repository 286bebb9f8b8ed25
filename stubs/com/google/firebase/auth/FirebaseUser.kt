// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served here): the
// signed-in account of the FirebaseAuth stand-in, with its ID tokens and email verification.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.internal.api.FirebaseNoSignedInUserException

class FirebaseUser internal constructor(private val auth: FirebaseAuth, account: FirebaseAuth.Account) {

    val uid: String = account.uid
    val email: String? = account.email
    val providerData: List<UserInfo> = listOf(UserInfo(account.providerId))

    var isEmailVerified: Boolean = account.emailVerified
        private set

    private var token: GetTokenResult? = null

    /** The ID token; a new one when forced or when the cached one has expired. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = auth.complete {
        if (!auth.isCurrent(uid)) throw FirebaseNoSignedInUserException("Please sign in before trying to get a token.")
        val account = auth.account(uid)!!
        val cached = token
        if (forceRefresh || cached == null || cached.expirationTimestamp * 1000 <= System.currentTimeMillis()) {
            if (auth.offline) throw FirebaseNetworkException("A network error (such as timeout, interrupted connection or unreachable host) has occurred.")
            auth.issueToken(account).also { token = it }
        } else cached
    }

    /** Reads the account again, e.g. to see that its email has been verified. */
    fun reload(): Task<Void> = auth.complete {
        val account = auth.account(uid)
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        isEmailVerified = account.emailVerified
        null
    }

    /** Sending the mail is the host's part; it calls FirebaseAuth.markEmailVerified when the link is followed. */
    fun sendEmailVerification(): Task<Void> = auth.complete {
        if (email == null) throw FirebaseAuthEmailException("ERROR_INVALID_RECIPIENT_EMAIL", "The account has no email address to send to.")
        null
    }
}

/** One sign-in provider of a FirebaseUser ("password", "google.com", "facebook.com"). */
class UserInfo internal constructor(val providerId: String)
