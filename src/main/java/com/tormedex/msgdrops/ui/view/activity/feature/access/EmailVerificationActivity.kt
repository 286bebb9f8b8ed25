/*
 * Keeps the user on this screen until their email address is verified, sending a verification mail
 * on creation and on each button press. A main-thread Handler reposts the countdown runnable every
 * second and keeps the resend button disabled until the count runs out. Each onResume reloads the
 * signed-in user and moves to auth once the address is verified, or goes there at once when nobody
 * is signed in. An EmailVerifier listener also finishes the task and goes to auth on success.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.access

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityEmailVerificationBinding
import com.tormedex.msgdrops.framework.generic.extensions.logError
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarkdownText
import com.tormedex.msgdrops.framework.project.auth.sendEmailVerification
import com.tormedex.msgdrops.framework.project.auth.verifier.EmailVerifier
import com.tormedex.msgdrops.framework.project.extensions.goToAuth
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.google.firebase.auth.FirebaseAuth
import org.jetbrains.anko.startActivity

class EmailVerificationActivity : BaseActivity<ActivityEmailVerificationBinding>() {
  override fun inflateLayout() = ActivityEmailVerificationBinding.inflate(layoutInflater)

  companion object {
    const val COUNTER_DURATION: Long = 1000

    fun start(activity: Activity) = activity.startActivity<EmailVerificationActivity>()
  }

  val handler = Handler(Looper.getMainLooper())

  private val runnable = object : Runnable {
    var count = 60
    override fun run() {
      // Starting from 60, the label reads 60 down to 0 over 61 runs; the 62nd run, about 61
      // seconds in, re-enables the button and posts nothing further.
      if (count == -1) {
        binding.btn.apply {
          setText(R.string.send_verification_again)
          isEnabled = true
        }
      }

      else {
        binding.btn.text =
          String.format(getString(R.string.send_verification_again_n), count--)
        handler.postDelayed(this, COUNTER_DURATION)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    sendEmailVerificationPerform()
    initVerifier()

    initClCounter()
    initBtn()
  }

  override fun onResume() {
    super.onResume()

    val firebaseUser = FirebaseAuth.getInstance().currentUser

    if (firebaseUser == null) goToAuth()
    else {
      binding.tvSubtitle.setMarkdownText(getString(R.string.verify_account_msg, firebaseUser.email))

      firebaseUser.reload().addOnCompleteListener {
        if (firebaseUser.isEmailVerified) goToAuth()
        else {
          Toast.makeText(this, R.string.error_email_not_verified_yet, Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  /**
   * Back press does nothing, so the back button cannot leave this screen.
   */
  override fun onBackPressed() {}

  override fun onDestroy() {
    super.onDestroy()
    // Stops pending countdown runs from touching binding after destruction.
    handler.removeCallbacks(runnable)
  }

  private fun initClCounter() {
    handler.post(runnable)
  }

  private fun initBtn() {
    binding.btn.setOnClickListener {
      sendEmailVerificationPerform()
      // Each resend counts down again before the button comes back.
      runnable.count = 60
      // The button is only enabled after the previous chain stopped reposting, so this starts
      // exactly one new chain.
      initClCounter()
    }
  }

  private fun sendEmailVerificationPerform() {
    // Only the countdown reaching -1 turns the button back on.
    binding.btn.isEnabled = false

    sendEmailVerification({
      Toast.makeText(this, R.string.verification_was_sent_to_your_email, Toast.LENGTH_SHORT).show()
    }, {})
  }

  private fun initVerifier() {
    EmailVerifier(object : EmailVerifier.Listener {
      override fun onSuccess() {
        finishAffinity()
        goToAuth()
      }

      override fun onFailure() {
        "The email was not confirmed yet".logError()
      }

      override fun onFirebaseUserIsNull() {
        "Firebase user is null".logError()
      }
    })
  }
}
