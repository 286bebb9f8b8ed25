/*
 * Polls Firebase every second until the signed-in user's email is verified and reports the outcome
 * through a Listener. The constructor checks right away: a null user calls onFirebaseUserIsNull,
 * an already verified user calls onSuccess, and otherwise initLoop posts the runnable. Each run
 * reloads the user and, once the reload completes, either succeeds, gives up, or calls initLoop
 * again.
 */
package com.tormedex.msgdrops.framework.project.auth.verifier

import android.os.Handler
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.google.firebase.auth.FirebaseAuth

class EmailVerifier(listener: EmailVerifier.Listener) {

    interface Listener {
        fun onSuccess() { }
        fun onFailure()
        fun onFirebaseUserIsNull()
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the object must be
     * built on a thread that has one.
     */
    val handler = Handler()
    var attempt = 0

    private val runnable = object : Runnable {
        override fun run() {
            val mAuth = FirebaseAuth.getInstance()
            val fUser = mAuth.currentUser

            if (fUser != null) {
                val reloadTask = fUser.reload()
                reloadTask.addOnCompleteListener {
                    // The limit is 60 * (60 / 6) = 600, so the verifier gives up on the 601st
                    // check.
                    if (fUser.isEmailVerified) {
                        fUser.getIdToken(false)
                        listener.onSuccess()

                    } else if (attempt > (60 * (60 / 6))) { // max 10 minutes
                        SLog.e("Too many attempts")
                        listener.onFailure()
                        handler.removeCallbacks(this)

                    } else {
                        initLoop()
                    }
                    SLog.d("attempt: $attempt")
                }

            } else listener.onFirebaseUserIsNull()
        }
    }

    init {
        val fUser = FirebaseAuth.getInstance().currentUser
        if (fUser != null) {
            // The user is already verified
            if (fUser.isEmailVerified) {
                listener.onSuccess()
            } else initLoop()

        } else listener.onFirebaseUserIsNull()
    }

    internal fun initLoop() {
        attempt += 1
        handler.postDelayed(runnable, 1000)
    }
}
