package com.tormedex.msgdrops.framework.project.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import androidx.core.app.ShareCompat

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.isLocationEnabled
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog

import com.shaji.kotlina.extension.generic.requestPermission
import com.shaji.kotlina.extension.generic.showSettings

fun Activity.goHome() {
    MainActivity.start(this)
    // finishAffinity clears every activity in the task, so Back cannot return to earlier screens.
    // The transition override comes after start and finish so it applies to this switch.
    finishAffinity()
    overridePendingTransition(0, 0)
}

fun Activity.goToAuth() {
    AuthActivity.start(this)
    // The whole task is cleared, so no screen from before sign-in remains reachable after auth.
    finishAffinity()
}

fun Activity.goWelcome() {
    goHome()
}

/**
 * Used to go to the profile of [uid]
 */
fun Activity.goToProfile(uid: String) {
    // With no signed-in user the left side is null and never equals uid, so the public profile
    // opens.
    if (uid == UserManager.instance.getCurrentUser()?.uid)
        goToMyProfile()
    else
        PublicProfileActivity.start(this, uid)
}

/**
 * Used to go to my profile where you can modify your account
 */
fun Activity.goToMyProfile() = MyProfileActivity.start(this)

/**
 * Used to open the given [uid] which is another user
 */
fun Activity.goToPublicProfile(uid: String) = if (uid == UserManager.instance.getCurrentUser()?.uid) {
    goToMyProfile()
} else {
    PublicProfileActivity.start(this, uid)
}

/**
 * Used to open the given [username] which is another user
 */
fun Activity.goToPublicProfileUsername(username: String) =
    PublicProfileActivity.startByUsername(this, username)

/**
 * Used to fade in the transition
 */
fun Activity.fadeTransition() = overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

/**
 * Used to NOT receive the transition
 */
fun Activity.noTransition() = overridePendingTransition(0, 0)

/**
 * Makes the status bar transparent
 * to support edge to edge screen
 */
fun Activity.setTransparentStatusBar() {
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

    // statusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so the flag is cleared
    // before the colour is applied.
    setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * Used to set or clear the given window flag [bits]
 */
fun Activity.setWindowFlag(bits: Int, on: Boolean) {
    val win = window
    val winParams = win.attributes
    if (on) {
        winParams.flags = winParams.flags or bits
    } else {
        // Clears only the given bits, e.g. flags 0b0110 with bits 0b0010 becomes 0b0100.
        winParams.flags = winParams.flags and bits.inv()
    }
    // The edited attributes must be assigned back for the window to apply them.
    win.attributes = winParams
}

fun Activity.transparentStatusAndNavigation(systemUiScrim: Int = Color.parseColor("#00000000")) {
    var systemUiVisibilityFlags: Int
    val isNightMode = this.isNightMode()
    val statusBar: Int
    val navigationBar: Int

    // The light status bar flag exists only from API 23. Older versions keep white icons, so the
    // scrim colour is used there to keep them readable.
    statusBar =
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUiVisibilityFlags =
                if (isNightMode)
                    View.SYSTEM_UI_FLAG_VISIBLE
                else
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            Color.TRANSPARENT
        } else {
            systemUiVisibilityFlags = View.SYSTEM_UI_FLAG_VISIBLE
            systemUiScrim
        }

    // The light navigation bar flag exists only from API 26, so older versions fall back to the
    // scrim behind the navigation bar.
    navigationBar =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            systemUiVisibilityFlags = systemUiVisibilityFlags
                .let {
                    if (isNightMode)
                        // SYSTEM_UI_FLAG_VISIBLE is 0, so in night mode the flags stay unchanged
                        // and the icons stay light.
                        it or View.SYSTEM_UI_FLAG_VISIBLE
                    else
                        it or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }

            Color.TRANSPARENT
        } else {
            systemUiScrim
        }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // The layout flags let content draw behind both bars while keeping insets stable.
        window.decorView.systemUiVisibility =
            systemUiVisibilityFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    val layoutParams = window.attributes

    // KitKat has no bar colour setters, so translucent flags are the only way to see through the
    // bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        layoutParams.flags =
            layoutParams.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // From Lollipop on, the translucent flags are cleared because they would override the bar
        // colours set next.
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION.inv()

        window.statusBarColor = statusBar
        window.navigationBarColor = navigationBar
    }

    window.attributes = layoutParams
}

/**
 * Used to request [CAMERA] permission from any [Activity]
 * just by providing the necessary data fields
 */
fun Activity.requestCameraPermission(requestCode: Int, listener: (Boolean) -> Unit) =
    requestPermission(
        permissions = *arrayOf(Manifest.permission.CAMERA)
    ) { isGranted, isPermanentlyDenied ->
        listener(isGranted)
        // The listener always gets the result first. Settings opens only when the system will no
        // longer show the prompt.
        if (!isGranted && isPermanentlyDenied)
            showSettings(requestCode)
    }

/**
 * Open intent to bring up the camera in order
 * to record a video into [outputUri]
 */
fun Activity.startCameraRecordActivity(
    requestCode: Int,
    outputUri: Uri,
    duration: Int = 10,
    quality: Int = 0,
) = startActivityForResult(
    Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
        // The limit is in seconds. A quality of 0 is low and 1 is high.
        putExtra(MediaStore.EXTRA_DURATION_LIMIT, duration)
        // With EXTRA_OUTPUT the recording goes to outputUri, so the caller reads the result from
        // there.
        putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality)
    },
    requestCode
)

/**
 * Open intent to bring up the camera in order to take a picture into [outputUri]
 */
fun Activity.startCameraPictureActivity(requestCode: Int, outputUri: Uri) =
    startActivityForResult(
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // With EXTRA_OUTPUT the camera writes the full image to outputUri instead of returning
            // a thumbnail in the result extras.
            putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        },
        requestCode
    )

fun Activity.pickMediaFromGallery(
    requestCode: Int,
    contentTypes: String = "image/* video/*"
) {
    startActivityForResult(
        Intent.createChooser(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "*/*")
                putExtra(Intent.EXTRA_MIME_TYPES, contentTypes.split(" ").toTypedArray())
            },
            "Select Source"
        ),
        requestCode
    )
}

fun Activity.openFileSelector(requestCode: Int, vararg extensions: String) {
    // Currently does nothing
}

/**
 * Open location settings
 * for better UX when sending a message or waypoint
 */
fun Activity.openLocationSettings() = startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

/**
 * Used to start message tracking if the user has location enabled,
 * otherwise asks the user to enable it
 */
fun Activity.startMessageTracking(msgId: String) {
    // When location is off, tracking does not start. The dialog only leads to settings, and the
    // user must start tracking again afterwards.
    if (isLocationEnabled())
        MainActivity.startTracking(this, msgId)
    else {
        CoolDialog.Builder(this)
            .setTitle(R.string.location_disabled)
            .setPositiveButton(R.string.enable_location) {_,_ ->
                openLocationSettings()
                true
            }
            .setCancelButton(R.string.cancel) { _, _ -> true }
            .create()
            .show()
    }
}

/**
 * Popup a dialog notifying the user how to help spread the word
 * about this app
 */
fun Activity.showShareAppDialog() =
    CoolDialog.Builder(this)
        .setTitle(R.string.share_app)
        .setMessage(R.string.invite_open_beta)
        .setPositiveButton(R.string.share_link) { _, _ ->
            shareApp()
            true
        }
        .setCancelButton(R.string.cancel){_,_ -> true}
        .create()
        .show()

/**
 * Expose the given [text] via sharing
 */
fun Activity.shareText(title: String, text: String) =
    ShareCompat.IntentBuilder(this)
        .setType("text/plain")
        .setChooserTitle(title)
        .setText(text)
        .startChooser()

/**
 * Share the app link via google play link
 * or App Store link
 */
@SuppressLint("StringFormatInvalid")
fun Activity.shareApp() =
    shareText(
        getString(R.string.share_app_link_popup),
        getString(
            R.string.share_app_link_text,
            "https://play.google.com/store/apps/details?id=$packageName",
            "https://apps.apple.com/app/app-name/idAPP_STORE_ID"
        )
    )

/**
 * For beta testers only!
 */
@SuppressLint("StringFormatInvalid")
fun Activity.shareBetaApp() =
    shareText(
        getString(R.string.share_app_link_popup),
        getString(
            R.string.share_app_link_text,
            "https://play.google.com/store/apps/details?id=$packageName",
            "https://testflight.apple.com/join/TESTFLIGHT_CODE"
        )
    )

/**
 * Share the message ID via deeplink
 * so it opens in app
 */
fun Activity.shareMessageDeepLink(msgId: String) = shareText(
        getString(R.string.share_message),
        getString(R.string.share_message_text, "https://open.notesapp.example/message/$msgId")
    )

/**
 * Share the profile in which allows someone to view
 * the current public profile of a given [username] in which will open
 * inside the app
 */
fun Activity.shareProfileDeepLink(username: String) =
    shareText(
        getString(R.string.share_profile),
        getString(R.string.share_profile_text, username, "https://open.notesapp.example/profile/$username")
    )
