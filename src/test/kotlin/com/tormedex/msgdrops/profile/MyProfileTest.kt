/*
 * Drives the profile screens under Robolectric against the local backend. Each test resets the
 * backend and signs up bobby and then alice, so alice is the signed-in returning user. It seeds
 * data through Backend calls made as another device would make them, then opens an activity and
 * clicks through its views. Backend answers arrive on other threads, so checks on loaded UI go
 * through waitFor, which pumps the main looper until the condition holds or ten seconds pass.
 * Screens reached by a click are followed with next, which takes the next started intent, checks
 * its class and builds that activity. Results are confirmed on screen and also by reading the
 * backend or UserPrefs directly.
 */
package com.tormedex.msgdrops.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import backend.LocalBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.AboutActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.EditProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyMessagesActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 34-37 and 42-49: my profile, editing it, my photo, the heat map, settings, sharing, About, support. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTest {

    /**
     * The other user, who owns drops and shares them. He is signed up first so that alice, signed
     * up last, is the one left signed in.
     */
    private lateinit var bob: TestUser
    private lateinit var alice: TestUser

    @Before
    fun setUp() {
        // Reset runs first. It clears the prefs singleton that outlives earlier tests, points
        // ApiClient at the started backend, empties the backend and signs out.
        Backend.reset()
        bob = Backend.signUp("bobby")
        // Order matters here: signUp leaves the last user signed in. Wrapping alice in returning
        // marks her as logged in with the intro already seen.
        alice = Backend.returning(Backend.signUp("alice"))
    }

    /**
     * Writes a real 8x8 PNG to a temp file, so anything that decodes or uploads it gets valid
     * image bytes. A file URI to it serves as the picked or stored photo.
     */
    private fun photoFile(): File = File.createTempFile("photo", ".png").apply {
        val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Waiting until the About entry is shown makes sure the menu is open before a caller taps one
     * of its items.
     */
    private fun openMenu(profile: MyProfileActivity) {
        profile.binding.header.ibMore.performClick()
        waitFor { profile.shows(profile.getString(R.string.about)) }
    }

    /**
     * Consumes the next started intent, which must be a chooser, and returns the plain text of the
     * share intent wrapped inside it. A missing extra fails the test through the not-null
     * assertions.
     */
    private fun sharedText(activity: Activity): String {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The class-less getParcelableExtra overload is deprecated; the suppression only silences
        // that warning.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    // Job 34: from the start, the profile button opens my profile with my data and unread messages.
    @Test
    fun job34_myProfileFromTheStart() {
        // Alice owns one drop, which should make her messages count 1. Bob's private drop shared
        // with alice should be her single unread message.
        Backend.drop(alice, "my own drop")
        Backend.drop(bob, "for alice", visibility = "private", sharedWith = listOf("alice"))
        // Starting from AuthActivity checks that a returning user is forwarded to MainActivity
        // without signing in again.
        val main = open(AuthActivity::class.java).next(MainActivity::class.java)
        // The profile button is looked up again after the wait because it may not be in the
        // hierarchy when setup returns.
        waitFor { main.findViewById<android.view.View>(R.id.ibProfile) != null }
        main.findViewById<android.view.View>(R.id.ibProfile)!!.performClick()
        val profile = main.next(MyProfileActivity::class.java)
        // The expected name joins first_name "Alice", made by capitalising the username in signUp,
        // with last_name "Test".
        waitFor { profile.binding.header.tvName.text.toString() == "Alice Test" }
        waitFor { profile.binding.rvUnreadMessages.adapter?.itemCount == 1 }
        assertEquals("@alice", profile.binding.header.tvUsername.text.toString())
        assertEquals("1", profile.binding.header.tvMessagesCount.text.toString())
    }

    // Job 35: editing names, bio and photo saves them to users/me, and my profile shows the new name.
    @Test
    fun job35_editProfile() {
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.btnEditProfile.performClick()
        val edit = profile.next(EditProfileActivity::class.java)
        // The first name comes from registration, so this confirms the edit screen loaded alice's
        // data.
        assertEquals("Alice", edit.binding.etFirstName.text.toString())
        edit.binding.ivProfilePhoto.performClick()
        // Clicking the photo starts an activity for a result. The test answers it with RESULT_OK
        // and a URI to a temp PNG, as if the user had picked that image.
        val pick = shadowOf(edit).nextStartedActivityForResult
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photoFile())))
        edit.binding.etFirstName.setText("Alicia")
        edit.binding.etBio.setText("Drops by the river")
        edit.binding.btnSave.performClick()
        // Waiting for the edit screen to finish waits for the save, so the backend is read only
        // after it.
        waitFor { edit.isFinishing }
        val me = Backend.call(alice, "GET", "users/me")
        assertEquals("Alicia", me.getString("first_name"))
        assertEquals("Drops by the river", me.getJSONObject("profile").getString("bio"))
        // Only a non-empty photo_url is checked, because the uploaded location is not fixed by the
        // test.
        assertTrue(me.getJSONObject("profile").getString("photo_url").isNotEmpty())
        // The edit screen was built separately by next, so its result never reaches the profile on
        // its own. The test hands RESULT_OK straight to the profile, which should then reload and
        // show the new name.
        shadowOf(profile).receiveResult(Intent(profile, EditProfileActivity::class.java), Activity.RESULT_OK, Intent())
        waitFor { profile.binding.header.tvName.text.toString() == "Alicia Test" }
    }

    // Job 35, error path: a failed save keeps the screen open with Save enabled again.
    @Test
    fun job35_failedSaveStaysOpen() {
        val edit = open(EditProfileActivity::class.java)
        // With the API turned off, the save request fails.
        LocalBackend.apiDisabled = true
        edit.binding.btnSave.performClick()
        // Save comes back enabled once the failure has been handled, and only then is the screen
        // checked to still be open.
        waitFor { edit.binding.btnSave.isEnabled }
        assertFalse(edit.isFinishing)
    }

    // Job 36: my photo opens full screen.
    @Test
    fun job36_myPhotoFullScreen() {
        // The photo URL is stored before the profile opens, so the first load already carries it.
        Backend.call(alice, "PUT", "users/me", JSONObject().put("photo_url", Uri.fromFile(photoFile()).toString()))
        val profile = open(MyProfileActivity::class.java)
        // The click is retried inside the wait because the photo may not react until the profile
        // has loaded. peek leaves the intent in place for next to consume.
        waitFor {
            profile.binding.header.ivProfilePhoto.performClick()
            shadowOf(profile).peekNextStartedActivity() != null
        }
        val photo = profile.next(ViewPhotoActivity::class.java)
        // The file scheme matches the file URI stored above, showing that the URL was passed
        // through unchanged.
        assertEquals("file", photo.intent.data!!.scheme)
    }

    // Job 37: the heat map centres on my drops, and its button opens my messages.
    @Test
    fun job37_heatMap() {
        Backend.drop(alice, "here")
        val profile = open(MyProfileActivity::class.java)
        // getMapAsync hands over the map later on the main looper, so the test keeps it in a var.
        // waitFor pumps until the map is there and the camera is within 0.01 degrees of latitude
        // 45.46, where Backend.drop puts every drop.
        var map: GoogleMap? = null
        (profile.supportFragmentManager.findFragmentById(R.id.fMapPreview) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null && Math.abs(map!!.cameraPosition.target.latitude - 45.46) < 0.01 }
        profile.binding.heatmap.btnMyMessages.performClick()
        profile.next(MyMessagesActivity::class.java)
    }

    // Jobs 42-44: theme, map filter and distance unit are stored and applied.
    @Test
    fun jobs42to44_settings() {
        val profile = open(MyProfileActivity::class.java)
        // tap waits for each label to be shown, so tapping miles works even if that option appears
        // only after the first tap.
        profile.tap(profile.getString(R.string.kilometers))
        profile.tap(profile.getString(R.string.miles))
        assertEquals("mile", UserPrefs.getInstance().distanceUnit)
        profile.tap(profile.getString(R.string.unread))
        assertEquals("unread", UserPrefs.getInstance().messagesFilter)
        profile.tap(profile.getString(R.string.theme_night))
        assertEquals("night", UserPrefs.getInstance().themeMode)
        // Choosing night must also switch AppCompat's default night mode, not only store the
        // preference.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    // Jobs 46 and 47: the menu shares my profile link and the app.
    @Test
    fun jobs46and47_shareProfileAndApp() {
        val profile = open(MyProfileActivity::class.java)
        // Waiting for the username means the shared link is built from loaded profile data.
        waitFor { profile.binding.header.tvUsername.text.toString() == "@alice" }
        openMenu(profile)
        profile.tap(profile.getString(R.string.share_profile))
        assertTrue(sharedText(profile).contains("https://open.notesapp.example/profile/alice"))
        // The menu is opened again for the second item rather than assumed to stay open after the
        // first tap.
        openMenu(profile)
        profile.tap(profile.getString(R.string.share_app))
        assertTrue(sharedText(profile).contains("https://play.google.com/store/apps/details?id=com.tormedex.msgdrops"))
    }

    // Job 48: About opens the licences screen and the privacy page.
    @Test
    fun job48_about() {
        val profile = open(MyProfileActivity::class.java)
        openMenu(profile)
        profile.tap(profile.getString(R.string.about))
        val about = profile.next(AboutActivity::class.java)
        // The version label is compared as exact text.
        assertEquals("0.5.2", about.binding.tvAppVersion.text.toString())
        about.binding.btnLibraries.performClick()
        // next fails unless the licences screen was the activity started.
        about.next(OssLicensesMenuActivity::class.java)
        about.binding.btnPrivacy.performClick()
        // The privacy page is opened through an intent whose data is the page address.
        assertEquals("https://publisher.example/apps/msgdrops/privacy/", shadowOf(about).nextStartedActivity.data.toString())
    }

    // Job 49: contact support needs a type and a text, then posts them.
    @Test
    fun job49_contactSupport() {
        val profile = open(MyProfileActivity::class.java)
        openMenu(profile)
        profile.tap(profile.getString(R.string.contact_support))
        // Submit is found while no type is chosen yet. findText also searches shown dialogs, which
        // lets it reach the support form.
        val submit = profile.findText(profile.getString(R.string.submit))!!
        profile.findText(profile.getString(R.string.support))!!.performClick()
        assertFalse(submit.isEnabled)
        // The text field is found by its id et among Submit's siblings in the same parent.
        val field = (submit.parent as android.view.ViewGroup).findViewById<android.widget.EditText>(R.id.et)!!
        field.setText("The map is empty")
        // Submit turns enabled only once both a type and a text are present.
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The request is posted asynchronously, so the test waits for it to reach the backend.
        // single() then fails if more than one request arrived.
        waitFor { LocalBackend.supportRequests().isNotEmpty() }
        val request = LocalBackend.supportRequests().single()
        assertEquals("The map is empty", request["text"])
        assertEquals("support", request["type"])
    }
}
