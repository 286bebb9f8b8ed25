// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served here, and the
// real one signs in against Google's servers). Accounts live in memory in this process: email and
// password accounts, and Google/Facebook accounts keyed by the token their sign-in stand-ins hand
// over. Tasks complete at once; their listeners run on the main looper, as with the real SDK.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    internal class Account(val uid: String, val email: String?, val password: String?, val providerId: String) {
        var emailVerified = false
        var claims: Map<String, Any> = emptyMap()
    }

    private class IssuedToken(val uid: String, val expiresAt: Long)

    private val accounts = mutableMapOf<String, Account>()
    /** Google/Facebook accounts by "<provider id>:<token>". */
    private val socialAccounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, IssuedToken>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val random = SecureRandom()

    var currentUser: FirebaseUser? = null
        private set

    /** Host hook: the device has no connection, so what needs Google's servers (a fresh ID token) fails. */
    var offline = false

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        checkEmail(email)
        if (password.length < 6) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        }
        synchronized(this) {
            if (accountByEmail(email) != null) {
                throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
            }
            val account = Account(newUid(), email, password, EMAIL_PROVIDER_ID)
            accounts[account.uid] = account
            signIn(account)
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        checkEmail(email)
        synchronized(this) {
            val account = accountByEmail(email)
                ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
            if (account.password == null || account.password != password) {
                throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
            }
            signIn(account)
        }
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = complete {
        if (credential.token.isNullOrBlank()) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        }
        synchronized(this) {
            val account = socialAccounts.getOrPut("${credential.provider}:${credential.token}") {
                Account(newUid(), null, null, credential.provider).also {
                    it.emailVerified = true
                    accounts[it.uid] = it
                }
            }
            signIn(account)
        }
    }

    fun sendPasswordResetEmail(email: String): Task<Void> = complete {
        checkEmail(email)
        synchronized(this) {
            accountByEmail(email)
                ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        }
        null
    }

    fun signOut() {
        synchronized(this) { currentUser = null }
        listeners.forEach { notifyListener(it) }
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        notifyListener(listener)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    /* Host hooks for the local backend stand-in and tests. */

    /** The uid that this ID token was issued to, or null for an unknown or expired token. */
    @Synchronized
    fun uidForIdToken(token: String): String? =
        tokens[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.uid

    /** Claims carried by ID tokens issued from now on (sign-in or forced refresh). */
    @Synchronized
    fun setCustomUserClaims(uid: String, claims: Map<String, Any>) {
        accounts[uid]?.claims = HashMap(claims)
    }

    /** The host's part of email verification: the user sees it after reload(). */
    @Synchronized
    fun markEmailVerified(uid: String) {
        accounts[uid]?.emailVerified = true
    }

    @Synchronized
    fun userEmail(uid: String): String? = accounts[uid]?.email

    /* For FirebaseUser. */

    @Synchronized
    internal fun account(uid: String): Account? = accounts[uid]

    @Synchronized
    internal fun isCurrent(uid: String) = currentUser?.uid == uid

    /** A new opaque ID token for the account, valid for an hour, with its claims of now. */
    @Synchronized
    internal fun issueToken(account: Account): GetTokenResult {
        val bytes = ByteArray(32).also { random.nextBytes(it) }
        val token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        val expiresAt = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS
        tokens[token] = IssuedToken(account.uid, expiresAt)
        val claims = HashMap<String, Any>(account.claims)
        claims["exp"] = (expiresAt / 1000).toInt()
        return GetTokenResult(token, claims)
    }

    internal fun <T> complete(work: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            source.setResult(work())
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    private fun signIn(account: Account): AuthResult {
        val signedIn = FirebaseUser(this, account)
        currentUser = signedIn
        listeners.forEach { notifyListener(it) }
        return object : AuthResult {
            override val user = signedIn
        }
    }

    private fun notifyListener(listener: AuthStateListener) {
        Handler(Looper.getMainLooper()).post { listener.onAuthStateChanged(this) }
    }

    private fun accountByEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").substring(0, 28)

    private fun checkEmail(email: String) {
        if (!EMAIL_PATTERN.matches(email)) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
    }

    companion object {
        internal const val EMAIL_PROVIDER_ID = "password"
        private const val TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L
        private val EMAIL_PATTERN = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
