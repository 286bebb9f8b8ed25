// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth is not in the build and a
// sign-in service is not rebuilt). Its sign-in intent stands for the account chooser: it names
// the Google sign-in action (no activity in the app answers it; Robolectric records the start)
// and carries the account the user picks, GoogleSignIn.nextAccount, as the chooser would hand it
// back: the e-mail only when the options asked for it, an ID token ("google-id-token-" + account
// id) only when they asked for one. With no next account it carries none (the user backed out).
// A test hands it back as the result:
//     val started = shadowOf(activity).nextStartedActivityForResult
//     fragment.onActivityResult(started.requestCode, Activity.RESULT_OK, started.intent)
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_GIVEN_NAME = "givenName";
    static final String EXTRA_FAMILY_NAME = "familyName";
    static final String EXTRA_PHOTO_URL = "photoUrl";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
        GoogleSignInAccount account = GoogleSignIn.nextAccount;
        if (account == null) return intent;
        intent.putExtra(EXTRA_ID, account.getId())
                .putExtra(EXTRA_DISPLAY_NAME, account.getDisplayName())
                .putExtra(EXTRA_GIVEN_NAME, account.getGivenName())
                .putExtra(EXTRA_FAMILY_NAME, account.getFamilyName())
                .putExtra(EXTRA_PHOTO_URL, account.getPhotoUrl());
        if (options.requestEmail) intent.putExtra(EXTRA_EMAIL, account.getEmail());
        if (options.serverClientId != null) intent.putExtra(EXTRA_ID_TOKEN, "google-id-token-" + account.getId());
        return intent;
    }

    /** Nothing is remembered between sign-ins here, so signing out completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
