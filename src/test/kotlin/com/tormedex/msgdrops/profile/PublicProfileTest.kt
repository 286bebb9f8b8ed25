/*
 * Opens PublicProfileActivity for bob while alice is signed in and checks the screen against the
 * backend. The tests cover loading by uid or by username, the redirect for one's own uid and the
 * error layout when bob has blocked alice. They also cover the network callback's lifetime, follow
 * and unfollow, shared messages, report, block, sharing and the full-screen photo. bobsProfile
 * waits until the name and follow button are shown, so later clicks act on a loaded profile. Menu
 * actions go through menu, which opens the overflow and taps an item by its label. Results are
 * read back with Backend.call as alice.
 */
package com.tormedex.msgdrops.profile

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MessagesSharedWithMeActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 50-56: someone else's profile. */
@RunWith(RobolectricTestRunner::class)
class PublicProfileTest {

    private lateinit var bob: TestUser
    private lateinit var alice: TestUser

    @Before
    fun setUp() {
        Backend.reset()
        bob = Backend.signUp("bobby")
        alice = Backend.returning(Backend.signUp("alice"))
    }

    /**
     * The username extra makes the screen find bob by name instead of by uid. Either way it waits
     * for "Bobby Test", built from registration, and for the follow button.
     */
    private fun bobsProfile(byUsername: Boolean = false): PublicProfileActivity {
        val profile = open(PublicProfileActivity::class.java, Intent().apply {
            if (byUsername) putExtra("username", "bobby") else putExtra("uid", bob.uid)
        })
        waitFor { profile.binding.tvName.text.toString() == "Bobby Test" && profile.binding.btnFollow.isShown }
        return profile
    }

    private fun menu(profile: PublicProfileActivity, option: Int) {
        profile.binding.ibMore.performClick()
        profile.tap(profile.getString(option))
    }

    // Job 50: a profile by uid and by username; once I am loaded, my own uid leads to my profile instead.
    @Test
    fun job50_publicProfile() {
        assertEquals("@bobby", bobsProfile().binding.tvUsername.text.toString())
        assertEquals("@bobby", bobsProfile(byUsername = true).binding.tvUsername.text.toString())
        val mine = open(MyProfileActivity::class.java)
        waitFor { mine.binding.header.tvUsername.text.toString() == "@alice" }
        PublicProfileActivity.start(mine, alice.uid)
        mine.next(MyProfileActivity::class.java)
    }

    // Job 50, error path: a user who blocked me can't be shown; the error layout offers a retry.
    @Test
    fun job50_blockedProfileShowsError() {
        // Bob blocks alice before the screen opens, so loading his profile fails.
        Backend.call(bob, "PUT", "users/${alice.uid}/block")
        val profile = open(PublicProfileActivity::class.java, Intent().putExtra("uid", bob.uid))
        waitFor { profile.binding.errorLayout.root.isShown }
    }

    // Job 50: closing a profile unregisters the connectivity callback that it registered.
    @Test
    fun job50_closedProfileStopsWatchingTheNetwork() {
        // The test counts the network callbacks registered on the shadow ConnectivityManager
        // before setup. The profile must add exactly one callback, and destroy must remove it
        // again.
        val connectivity = shadowOf(App.instance.getSystemService(ConnectivityManager::class.java))
        val before = connectivity.networkCallbacks.size
        val profile = Robolectric.buildActivity(PublicProfileActivity::class.java, Intent().putExtra("uid", bob.uid)).setup()
        assertEquals(before + 1, connectivity.networkCallbacks.size)
        profile.destroy()
        assertEquals(before, connectivity.networkCallbacks.size)
    }

    // Job 51: follow, then unfollow.
    @Test
    fun job51_followAndUnfollow() {
        val profile = bobsProfile()
        profile.binding.btnFollow.performClick()
        // The button label switching to the following string marks the end of the follow call; the
        // backend is then read to confirm it.
        waitFor { profile.binding.btnFollow.text.toString() == profile.getString(R.string.following) }
        assertTrue(Backend.call(alice, "GET", "profile/${bob.uid}").getBoolean("following"))
        profile.binding.btnFollow.performClick()
        waitFor { profile.binding.btnFollow.text.toString() == profile.getString(R.string.follow) }
        assertTrue(!Backend.call(alice, "GET", "profile/${bob.uid}").getBoolean("following"))
    }

    // Job 52: messages bob shared with me, previewed and listed in full.
    @Test
    fun job52_sharedWithMe() {
        // Three private drops are shared with alice, and the full list must show all three.
        repeat(3) { Backend.drop(bob, "note $it", visibility = "private", sharedWith = listOf("alice")) }
        val profile = bobsProfile()
        // The test waits for See more to be shown before clicking, as it appears only after the
        // shared messages load.
        waitFor { profile.binding.btnSharedMessagesSeeMore.isShown }
        profile.binding.btnSharedMessagesSeeMore.performClick()
        val list = profile.next(MessagesSharedWithMeActivity::class.java)
        waitFor { list.binding.rvl.rv.adapter?.itemCount == 3 }
    }

    // Job 53: reporting a profile posts a report with the chosen reason.
    @Test
    fun job53_report() {
        val profile = bobsProfile()
        menu(profile, R.string.report)
        // The reason is chosen before sending, and the report must carry it as fake_account.
        profile.tap(profile.getString(R.string.report_reason_fake_account))
        profile.tap(profile.getString(R.string.send_report))
        // The report is posted asynchronously, so the test polls alice's reports until one
        // appears.
        waitFor { Backend.call(alice, "GET", "reports").getJSONArray("items").length() == 1 }
        val report = Backend.call(alice, "GET", "reports").getJSONArray("items").getJSONObject(0)
        assertEquals(bob.uid, report.getString("suspect_id"))
        assertEquals("fake_account", report.getString("reason"))
    }

    // Job 54: blocking after confirming closes the profile.
    @Test
    fun job54_block() {
        val profile = bobsProfile()
        // Blocking asks for confirmation with the same label again. findText returns the last
        // match, and shown dialogs come after the activity window, so the second tap hits the
        // confirmation button.
        menu(profile, R.string.block_user)
        waitFor { profile.findText(profile.getString(R.string.block_user)) != null }
        profile.tap(profile.getString(R.string.block_user))
        waitFor { profile.isFinishing }
        val blocked = Backend.call(alice, "GET", "users/blocked").getJSONArray("items")
        assertEquals(bob.uid, blocked.getJSONObject(0).getString("uid"))
    }

    // Jobs 55 and 56: sharing bob's profile link, and his photo full screen.
    @Test
    fun jobs55and56_shareAndPhoto() {
        // Writes a real 8x8 PNG for bob's photo, so the image can be decoded.
        val photo = File.createTempFile("photo", ".png").apply {
            val bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        Backend.call(bob, "PUT", "users/me", JSONObject().put("photo_url", Uri.fromFile(photo).toString()))
        val profile = bobsProfile()
        menu(profile, R.string.share_profile)
        // The chooser intent is consumed here. Otherwise the peek in the wait below would return
        // it at once, instead of the photo screen's intent.
        val chooser = shadowOf(profile).nextStartedActivity
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("https://open.notesapp.example/profile/bobby"))
        // The click is retried until the photo opens, since it may not react before the profile
        // has loaded.
        waitFor {
            profile.binding.ivProfilePhoto.performClick()
            shadowOf(profile).peekNextStartedActivity() != null
        }
        profile.next(ViewPhotoActivity::class.java)
    }
}
