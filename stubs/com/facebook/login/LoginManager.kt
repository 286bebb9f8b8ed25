// Stand-in for the Facebook SDK's LoginManager (the Facebook login SDK is a sign-in service, not
// rebuilt here). nextAccount is the Facebook account the user logs in with on the (stand-in) login
// screen; a test or the start sets it, and it stays until changed (null: the user backs out).
// logInWithReadPermissions starts the login screen from the fragment for a result under the SDK's
// request code 64206; the intent (no activity in the app answers it; Robolectric records the
// start) carries that account as the screen would hand it back. A test hands it back as the
// result, e.g.
//     val started = shadowOf(activity).nextStartedActivityForResult
//     fragment.onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, started.intent)
// and the fragment's CallbackManager then gives the registered callback a LoginResult (the access
// token "facebook-token-" + account id, all asked permissions granted), sets the current Profile,
// or calls onCancel / onError.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.CallbackManagerImpl
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile

class LoginManager private constructor() {

    /** A Facebook account: its user id, names, e-mail address and picture address. */
    data class Account(
        val id: String,
        val firstName: String,
        val lastName: String,
        val email: String? = null,
        val pictureUri: Uri? = null
    )

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        (callbackManager as? CallbackManagerImpl)?.registerCallback(LOGIN_REQUEST_CODE) { resultCode, data ->
            if (callback != null) finishLogin(resultCode, data, callback)
        }
    }

    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>?) {
        val intent = Intent("com.facebook.LOGIN")
            .putStringArrayListExtra(EXTRA_PERMISSIONS, ArrayList(permissions.orEmpty()))
        nextAccount?.let {
            intent.putExtra(EXTRA_ID, it.id)
                .putExtra(EXTRA_FIRST_NAME, it.firstName)
                .putExtra(EXTRA_LAST_NAME, it.lastName)
                .putExtra(EXTRA_EMAIL, it.email)
                .putExtra(EXTRA_PICTURE, it.pictureUri)
        }
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE)
    }

    private fun finishLogin(resultCode: Int, data: Intent?, callback: FacebookCallback<LoginResult>) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel()
            return
        }
        val id = data?.getStringExtra(EXTRA_ID)
        if (resultCode != Activity.RESULT_OK || id == null) {
            callback.onError(FacebookException("Login failed: no account in the result"))
            return
        }
        val account = Account(
            id,
            data.getStringExtra(EXTRA_FIRST_NAME).orEmpty(),
            data.getStringExtra(EXTRA_LAST_NAME).orEmpty(),
            data.getStringExtra(EXTRA_EMAIL),
            data.getParcelableExtra(EXTRA_PICTURE)
        )
        val permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS).orEmpty().toSet()
        val token = AccessToken("facebook-token-$id", id, permissions, account)
        Profile.setCurrentProfile(
            Profile(id, account.firstName, account.lastName, "${account.firstName} ${account.lastName}", account.pictureUri)
        )
        callback.onSuccess(LoginResult(token))
    }

    companion object {
        /** The SDK's request code for login (CallbackManagerImpl.RequestCodeOffset.Login). */
        const val LOGIN_REQUEST_CODE = 0xface

        private const val EXTRA_PERMISSIONS = "permissions"
        private const val EXTRA_ID = "id"
        private const val EXTRA_FIRST_NAME = "first_name"
        private const val EXTRA_LAST_NAME = "last_name"
        private const val EXTRA_EMAIL = "email"
        private const val EXTRA_PICTURE = "picture"

        private val instance = LoginManager()

        @JvmField
        var nextAccount: Account? = null

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
