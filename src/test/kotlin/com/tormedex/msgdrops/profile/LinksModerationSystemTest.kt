/*
 * Drives the app through deep links, the moderation review flow, the LocalBackend switches that
 * disable the API or an account, and start-up failures when Play services are missing or the
 * device is offline. setUp resets the backend and signs up three users; alice, passed through
 * Backend.returning and signed up last, is the one the screens act as. review() makes alice a
 * moderator, has bob report carol's message and returns the one review this creates. Tests that
 * change a shared setting, such as Play services availability or FirebaseAuth's offline flag,
 * restore it in a finally block so a failure does not carry it into later tests.
 */
package com.tormedex.msgdrops.profile

import android.content.Intent
import android.net.Uri
import backend.LocalBackend
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import com.tormedex.msgdrops.ui.view.activity.moderator.ContentModerationReviewActivity
import com.tormedex.msgdrops.ui.view.activity.moderator.ContentModerationReviewListActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 57-61: links, moderation, the API kill switch and the start-up failure dialogs. */
@RunWith(RobolectricTestRunner::class)
class LinksModerationSystemTest {

    /**
     * Set anew in setUp before each test.
     */
    private lateinit var bob: TestUser
    private lateinit var carol: TestUser
    private lateinit var alice: TestUser

    @Before
    fun setUp() {
        Backend.reset()
        bob = Backend.signUp("bobby")
        carol = Backend.signUp("carol")
        alice = Backend.returning(Backend.signUp("alice"))
    }

    /**
     * Every link uses this host, and the path picks the target, as in "/profile/bobby".
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://open.notesapp.example$path"))

    /**
     * The link is handed to AuthActivity, the only activity that job57 shows it resolves to, and
     * followed from there into MainActivity.
     */
    private fun openLink(path: String): MainActivity =
        Robolectric.buildActivity(AuthActivity::class.java, link(path)).setup().get().next(MainActivity::class.java)

    /** Carol's message, reported by bob: one open review. */
    private fun review(): String {
        // The moderator claim comes first, since alice then reads the moderation list that this
        // report adds to.
        asModerator()
        val message = Backend.drop(carol, "buy my stuff")
        Backend.call(bob, "POST", "reports/new", JSONObject().put("suspect_type", "message")
            .put("suspect_id", message).put("reason", "spam").put("text", "advert"))
        // Only one report exists, so the first item is its review.
        return Backend.call(alice, "GET", "contentModeration").getJSONArray("items").getJSONObject(0).getString("id")
    }

    private fun asModerator() {
        LocalBackend.setModerator(alice.uid)
        // Passing true forces a new ID token, so the claim just set for alice.uid reaches the
        // calls that follow.
        FirebaseAuth.getInstance().currentUser!!.getIdToken(true)
    }

    // Job 57: links to a profile, to my profile and to a message open them after the start.
    @Test
    fun job57_links() {
        // single() fails if no activity or more than one handles the link.
        val installed = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(link("/profile/bobby"), 0)
        assertEquals(AuthActivity::class.java.name, installed.single().activityInfo.name)
        assertEquals("bobby", openLink("/profile/bobby").next(PublicProfileActivity::class.java).intent.getStringExtra("username"))
        openLink("/myProfile").next(MyProfileActivity::class.java)
        val message = Backend.drop(bob, "see you here")
        val main = openLink("/message/$message")
        // The invite names bobby because he owns the dropped message.
        waitFor { main.shows(main.getString(R.string.public_message_invite, "bobby")) }
    }

    // Job 58: a moderator finds "Content moderation" first in the menu, and the reviews in it.
    @Test
    fun job58_moderatorReviewList() {
        val id = review()
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.ibMore.performClick()
        profile.tap(profile.getString(R.string.content_moderation))
        val list = profile.next(ContentModerationReviewListActivity::class.java)
        // The single review from review() gives exactly one row.
        waitFor { list.binding.rvl.rv.childCount == 1 }
        list.binding.rvl.rv.getChildAt(0).performClick()
        assertEquals(id, list.next(ContentModerationReviewActivity::class.java).intent.getStringExtra("id"))
    }

    // Job 58, rule: without the moderator claim the menu has no moderation entry.
    @Test
    fun job58_noModerationForOthers() {
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.ibMore.performClick()
        // Waiting for "About" proves the menu is open; without it, the check for a missing entry
        // below could pass before the menu appears.
        waitFor { profile.shows(profile.getString(R.string.about)) }
        assertFalse(profile.shows(profile.getString(R.string.content_moderation)))
    }

    // Job 59: the moderator's verdict and comment reach the review.
    @Test
    fun job59_verdict() {
        val id = review()
        val screen = open(ContentModerationReviewActivity::class.java, Intent().putExtra("id", id))
        // Waits until the review has loaded and shows carol's message text before choosing a
        // verdict.
        waitFor { screen.binding.nsv.isShown && screen.shows("buy my stuff") }
        screen.tap(screen.getString(R.string.report_reason_spam))
        screen.binding.etComment.setText("an advert")
        screen.binding.btnSubmit.performClick()
        waitFor { screen.isFinishing }
        // The first moderator entry holds the verdict just submitted, here the spam reason and the
        // comment.
        val verdict = Backend.call(alice, "GET", "contentModeration/$id").getJSONArray("moderator").getJSONObject(0)
        assertEquals("spam", verdict.getString("verdict"))
        assertEquals("an advert", verdict.getJSONObject("data").getString("comment"))
    }

    // Job 60: with the API switched off the home screen shows the error overlay, whose Exit closes the app.
    @Test
    fun job60_apiKillSwitch() {
        // Set before the app starts, so the home screen's first calls already meet the disabled
        // API.
        LocalBackend.apiDisabled = true
        val main = open(AuthActivity::class.java).next(MainActivity::class.java)
        waitFor { main.shows(main.getString(R.string.error_api_disabled)) }
        // A clickable overlay with a background takes the touches that would otherwise reach the
        // map beneath.
        assertTrue("the overlay covers the map", main.binding.layoutError.root.run { isClickable && background != null })
        main.tap(main.getString(R.string.exit))
        assertTrue(main.isFinishing)
    }

    // Job 60: a disabled account is logged out on its next call.
    @Test
    fun job60_disabledAccountIsLoggedOut() {
        LocalBackend.setAccountDisabled(alice.uid)
        open(MyProfileActivity::class.java)
        waitFor { FirebaseAuth.getInstance().currentUser == null }
    }

    // Job 61: without Play services the start shows Google's dialog and goes no further.
    @Test
    fun job61_playServicesMissing() {
        GoogleApiAvailability.getInstance().setIsGooglePlayServicesAvailable(ConnectionResult.SERVICE_MISSING)
        try {
            val auth = open(AuthActivity::class.java)
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            // No activity starts, so the start stops at the dialog.
            assertNull(shadowOf(auth).nextStartedActivity)
        } finally {
            // The availability setting is shared, so it goes back to SUCCESS even when the test
            // fails.
            GoogleApiAvailability.getInstance().setIsGooglePlayServicesAvailable(ConnectionResult.SUCCESS)
        }
    }

    // Job 61: offline with nothing cached, the start shows its dialog; Try again starts the app over.
    @Test
    fun job61_offlineWithNothingCached() {
        FirebaseAuth.getInstance().offline = true
        try {
            val auth = open(AuthActivity::class.java)
            waitFor { auth.shows(auth.getString(R.string.check_your_internet)) }
            assertNull(shadowOf(auth).nextStartedActivity)
            auth.tap(auth.getString(R.string.try_again))
            assertTrue(auth.isFinishing)
            // Try again finishes this screen and starts AuthActivity afresh.
            assertEquals(AuthActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        } finally {
            FirebaseAuth.getInstance().offline = false
        }
    }
}
