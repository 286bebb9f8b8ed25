// Stand-in for Play services' GoogleApiAvailability (play-services-base is left out of the build:
// Robolectric, the host, has no Play services, and its play-services shadows were removed in
// 4.16). On a device the answer reflects the device; here the host answers available
// (ConnectionResult.SUCCESS) unless a test sets another code, e.g.
//     GoogleApiAvailability.getInstance().setIsGooglePlayServicesAvailable(ConnectionResult.SERVICE_MISSING)
// The setting lives in a static singleton: a test that changes it sets it back after.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    /** Sets what isGooglePlayServicesAvailable answers (a ConnectionResult code). */
    public void setIsGooglePlayServicesAvailable(int connectionResult) {
        availability = connectionResult;
    }

    /** A dialog that tells of the problem, or null for a code that has none (such as SUCCESS). */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String title;
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                title = "Install Google Play services";
                message = "This app needs Google Play services, which this device does not have.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                title = "Update Google Play services";
                message = "This app needs a newer version of Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                title = "Enable Google Play services";
                message = "This app needs Google Play services, which are turned off.";
                break;
            case ConnectionResult.SERVICE_INVALID:
                title = "Google Play services";
                message = "Google Play services on this device are not genuine.";
                break;
            default:
                return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
