/*
 * Decides where the user goes when authentication starts. It first stores any deep-link data. It
 * then either shows the intro or checks Google Play services and the signed-in Firebase user. From
 * there it routes to home, to welcome, to a registration confirmation request, or to an offline
 * dialog with retry.
 */
package com.tormedex.msgdrops.ui.view.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.auth.checkUserCustomClaims
import com.tormedex.msgdrops.framework.project.auth.logOutAndClear
import com.tormedex.msgdrops.framework.project.deeplink.DeepLinker
import com.tormedex.msgdrops.framework.project.extensions.fadeTransition
import com.tormedex.msgdrops.framework.project.extensions.goHome
import com.tormedex.msgdrops.framework.project.extensions.goToAuth
import com.tormedex.msgdrops.framework.project.extensions.goWelcome
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.framework.project.utils.ObjectHolder
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import org.jetbrains.anko.startActivity

class AuthActivity : AppCompatActivity() {

    companion object {
        const val DEEP_LINK_ID = 1001
        const val PUSH_NOTIFICATION_ID = 1002

        fun start(activity: Activity) {
            activity.startActivity<AuthActivity>()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SLog.d("AuthActivity onCreate here " + AppPrefs.instance.showIntro)
        // Runs before the intro branch, so a deep link is kept in ObjectHolder under DEEP_LINK_ID
        // even when the intro is shown and this activity finishes.
        handleIntent()

        if(AppPrefs.instance.showIntro){
            IntroActivity.start(activity = this)
            finish()

        }else{
            init()
        }
    }

    private fun handleIntent(){
        // Without intent data, nothing is stored.
        val data = intent.data ?: return
        val bundle = DeepLinker().buildBundle(data)
        ObjectHolder.put(obj = bundle, key = DEEP_LINK_ID)
    }

    private fun init(){
        val googleInstance = GoogleApiAvailability.getInstance()
        val googleCode = googleInstance.isGooglePlayServicesAvailable(this)
        // Any code other than SUCCESS shows the Play services error dialog and returns, skipping
        // the Firebase checks below.
        if (googleCode != ConnectionResult.SUCCESS) {
            googleInstance.getErrorDialog(this, googleCode, 0).show()
            return
        }

        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if(firebaseUser != null) {
            // The claims check picks one of four routes: registered goes home with a fade,
            // unregistered sends the stored registration data for confirmation, missing info goes
            // to welcome, and failure shows the offline dialog.
            firebaseUser.checkUserCustomClaims(
                registered = { goHome(); fadeTransition() },
                unregistered = { confirmRegistered() },
                missingInfo = { goWelcome() },
                failure = { showOfflineUncachedDialog() }
            )
        }
        else goWelcome()
    }

    private fun confirmRegistered(){
        // Rebuilds the registration request from saved preferences; if it fails, the user is
        // logged out and cleared before going to welcome.
        RegisterPrefs.instance.apply {
            AuthApiParser().registerForConfirmation(
                registerInfo = this.toRegisterInfo(),
                success = { goHome() },
                error = { logOutAndClear(); goWelcome() }
            )
        }
    }

    private fun showOfflineUncachedDialog() {
        CoolDialog.Builder(this)
            .setTitle(R.string.error_startup)
            .setMessage(R.string.check_your_internet)
            .setPositiveButton(R.string.try_again) { _, _ ->
                finish()
                goToAuth() // Retries
                true
            }
            .setCancelButton(R.string.close) { _, _ ->
                finish() // Exit the app
                true
            }
            .create()
            .show()
    }

}
