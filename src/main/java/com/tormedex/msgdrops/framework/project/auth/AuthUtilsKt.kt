/*
 * Wraps Firebase Auth for email sign-in, registration, verification emails and password resets,
 * handing each task's outcome to caller lambdas. Custom claims on the user's ID token sort a
 * signed-in user into registered, unregistered or missing a username, and separately answer
 * whether they are a moderator. logOutAndClear tears the session down in a fixed order: the
 * in-memory user through UserManager, Firebase, the messaging token, Google sign-in, preferences
 * and finally local database tables. The token deletion and the database clearing run off the
 * calling thread, so logout returns before either has finished.
 */
@file:JvmName("AuthUtilsKt")

package com.tormedex.msgdrops.framework.project.auth

import android.widget.Toast

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.authTaskCompleteListener
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.extensions.logError
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.database.repo.MessagesRepository
import com.tormedex.msgdrops.framework.project.database.repo.NotificationsRepository
import com.tormedex.msgdrops.framework.project.database.repo.ProfileRepository
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.prefs.usecase.MessageDraftPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.ProfilePrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.main.App
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.messaging.FirebaseMessaging
import com.shaji.kotlina.extension.generic.toJSONString

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/* Email Authentication */

fun loginByEmail(
        email: String,
        password: String,
        success: (AuthResult) -> Unit,
        failure: (LocalError) -> Unit
) {
    // Routing the completed task to success or failure is left to authTaskCompleteListener, which
    // receives both lambdas.
    FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener {
        authTaskCompleteListener(it, success, failure)
    }
}

fun registerByEmail(
        email: String,
        password: String,
        success: (AuthResult) -> Unit,
        failure: (LocalError) -> Unit
) {
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener {
        authTaskCompleteListener(it, success, failure)
    }
}

fun FirebaseUser.checkUserCustomClaims(
        registered: () -> Unit,
        unregistered: () -> Unit,
        missingInfo: () -> Unit, failure: () -> Unit
) {
    // Passing true forces a token refresh, so claims set on the backend after sign-in are seen;
    // every outcome runs exactly one of the four lambdas.
    getIdToken(true).addOnSuccessListener { result ->
        SLog.d("CLAIMS: ${result.claims.toJSONString()}")
        // Comparing with true treats a missing or non-Boolean claim as false, so a token without
        // this key lands in unregistered.
        val userRegistered = result.claims[AuthUtils.IS_REGISTERED_ON_BACKEND] == true
        if (userRegistered) {
            // The username claim is only consulted once registered; registered with HAS_USERNAME
            // absent or false goes to missingInfo.
            val hasUsername = result.claims[AuthUtils.HAS_USERNAME] == true
            if (hasUsername) {
                registered()
            } else {
                missingInfo()
            }
        } else {
            unregistered()
        }
    }.addOnFailureListener {
        failure()
    }
}

fun FirebaseUser.checkIsModerator(
        callback: (Boolean) -> Unit,
        failure: () -> Unit
) {
    // Passing false lets Firebase reuse a cached, unexpired token, so a moderator claim granted
    // recently may not show until that token is refreshed.
    getIdToken(false).addOnSuccessListener { result ->
        val isMod = result.claims[AuthUtils.CLAIMS_MODERATOR] == true
        callback(isMod)
    }.addOnFailureListener {
        failure()
    }
}

fun sendEmailVerification(
        success: () -> Unit,
        failure: (Exception) -> Unit
) {
    val firebaseUser = FirebaseAuth.getInstance().currentUser
    // With no signed-in user neither callback runs; the only effect is the logged error.
    if (firebaseUser != null) {
        firebaseUser.sendEmailVerification().addOnFailureListener {
            it.log()
            failure(it)
        }.addOnSuccessListener { success() }
    } else {
        "firebaseUser == null".logError()
    }
}

fun sendPasswordResetEmail(
        emailAddress: String,
        success: () -> Unit,
        failure: (Exception) -> Unit
) {
    // No signed-in user is needed here; the address is passed to Firebase as given.
    FirebaseAuth.getInstance()
            .sendPasswordResetEmail(emailAddress)
            .addOnFailureListener {
                it.log()
                failure(it)
            }
            .addOnSuccessListener { success() }
}

private fun successRegisterPerform(user: User, success: (User) -> Unit) {
    // Cleaning up register prefs since its no longer needed and being able to start over if necessary
    RegisterPrefs.instance.clear()
    // Saving the registered user UID to preferences for later usage
    ProfilePrefs.instance.uid = user.uid
    // Updating the UserManager since we have a user
    UserManager.instance.updateUser(user)
    // Success, lets move on
    success(user)
}

/* Util Functions */

fun logOutAndClear() {
    // Only shows if the user did log in before
    if (FirebaseAuth.getInstance().currentUser != null) {
        // This check has to come before the Firebase signOut below, since signing out leaves
        // currentUser null and the toast would never show.
        Toast.makeText(App.instance, R.string.signing_out, Toast.LENGTH_LONG).show()
    }
    // Android if logged in
    UserManager.signOut()
    // Firebase if logged in
    FirebaseAuth.getInstance().signOut()
    // FCM Token if any
    deleteFirebaseInstanceId()
    // Google if logged in
    signOutGoogle()
    // Clearing Preferences
    clearAllPreferences()
    // Clearing Local Databases
    clearLocalDb()
}

fun clearLocalDb() {
    // Launched on GlobalScope and not awaited, so callers continue before the tables are empty;
    // the three deletions run one after another in this order.
    GlobalScope.launch(Dispatchers.IO) {
        MessagesRepository(AppDatabase.database.messagesDao()).deleteAll()
        NotificationsRepository(AppDatabase.database.notificationsDao()).deleteAll()
        ProfileRepository(AppDatabase.database.profilesDao()).deleteAll()
    }
}

fun signOutGoogle() {
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .build()
    // The sign-out task is started but not observed, so this returns before it completes.
    val googleSignInClient = GoogleSignIn.getClient(App.instance, gso)
    googleSignInClient.signOut()
}

private fun deleteFirebaseInstanceId() {
    // A plain thread keeps the token deletion off the caller; an IOException is printed and not
    // passed on, so logout carries on either way.
    Thread(Runnable {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }).start()
}

/**
 * Clearing RegisterPrefs here as well means a later registration starts from nothing.
 */
fun clearAllPreferences() {
    UserPrefs.instance.clear()
    ProfilePrefs.instance.clear()
    RegisterPrefs.instance.clear()
    MessageDraftPrefs.instance.clear()
}
