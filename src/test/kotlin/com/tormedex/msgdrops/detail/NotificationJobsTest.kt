/*
 * Drives the notification features end to end against LocalBackend. Each test makes users follow
 * Ann, and each follow gives her one "@name follows you now" notification. It then starts the app
 * as Ann and works the bottom sheet, the push service or the profile menu. Results are checked
 * twice: on screen through the view helpers, and on the backend through backendNotifications,
 * since marking as seen is a backend write. The main looper is paused, so the waits and explicit
 * idling are what move the UI forward, and the backend is reset after every test.
 */
package com.tormedex.msgdrops.detail

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import backend.LocalBackend
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.tormedex.msgdrops.framework.project.api.manager.routes.NotificationApiManager
import com.tormedex.msgdrops.framework.project.api.manager.routes.ProfileApiManager
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.notifications.MyFirebaseMessagingService
import com.tormedex.msgdrops.mapdrop.nextScreen
import com.tormedex.msgdrops.mapdrop.signUpRegistered
import com.tormedex.msgdrops.mapdrop.startAppToHome
import com.tormedex.msgdrops.mapdrop.waitFor
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.NotificationsActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import com.tormedex.msgdrops.ui.view.fragment.MainFragment
import com.tormedex.msgdrops.ui.view.fragment.NotificationsFragment
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** Jobs 30-33: notifications, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificationJobsTest {

    @Before
    fun setUp() = startDetailServices()

    /**
     * JUnit builds a new instance for each test, so every test gets four names no earlier test
     * used; the counter keeps climbing across the class.
     */
    private val ann = uniqueName("annie")
    private val bob = uniqueName("bobby")
    private val cat = uniqueName("catty")
    private val dan = uniqueName("danny")

    /**
     * JUnit runs this after each test even when the test fails, so the next test never starts on
     * this test's backend state.
     */
    @After
    fun tearDown() = LocalBackend.reset()

    /** Ann, then [followers] who each follow her; Ann is signed in again at the end. */
    private fun annFollowedBy(vararg followers: String): String {
        signUpRegistered(ann)
        val annUid = FirebaseAuth.getInstance().currentUser!!.uid
        // Each follower signs up, which makes them the current user, so the follow goes out under
        // their account and targets Ann's uid; each follow adds one notification for Ann.
        followers.forEach {
            signUpRegistered(it)
            answer<JSONObject>("follow") { s, f -> ProfileApiManager().follow(annUid, s, f) }
        }
        signInRegistered(ann)
        return annUid
    }

    /**
     * Reads page 1 with up to 30 items as the signed-in user; the tests treat item 0 as the newest
     * notification, and none of them makes more than two.
     */
    private fun backendNotifications(): JSONArray =
        answer<JSONObject>("notifications") { s, f -> NotificationApiManager().getNotifications(1, 30, s, f) }.getJSONArray("items")

    private fun MainActivity.notificationsSheet() = shown<NotificationsFragment>()!!

    private fun NotificationsFragment.rows() = binding.rv.texts()

    /** The banner's latest text. Robolectric's ViewAnimator shadow keeps its own displayed child, so
     *  TextSwitcher.setText, which reads the real one, writes every text into the same (next) view. */
    private fun NotificationsFragment.banner() = (binding.tsLatestNotifications.nextView as TextView).text.toString()

    /** Job 30: the sheet lists the notifications; tapping one marks it seen and opens what it is about. */
    @Test
    fun job30_notificationsSheetOpensOne() {
        annFollowedBy(bob)
        val main = startAppToHome().get()
        val sheet = main.notificationsSheet()
        waitFor("the notification") { "@$bob follows you now" in sheet.rows() }
        // Taps the first row; with Bob as the only follower it is his, so the profile that opens
        // must carry his sender uid.
        sheet.binding.rv.getChildAt(0).performClick()
        val profile = nextScreen<PublicProfileActivity>(main).get()
        assertEquals(backendNotifications().getJSONObject(0).getJSONObject("sender").getString("uid"), profile.intent.getStringExtra("uid"))
        // Seen is written to the backend after the tap, so it is polled rather than read once.
        waitFor("seen on the backend") { backendNotifications().getJSONObject(0).getBoolean("seen") }
    }

    /** Job 31: collapsing the expanded sheet marks every notification seen. */
    @Test
    fun job31_collapseMarksAllSeen() {
        annFollowedBy(bob, cat)
        val main = startAppToHome().get()
        val sheet = main.notificationsSheet()
        waitFor("two notifications") { sheet.binding.rv.adapter?.itemCount == 2 }
        // The behavior comes from the main activity's sheet container, so its state follows the
        // sheet the user sees rather than the fragment.
        val behavior = BottomSheetBehavior.from<android.view.View>(main.findViewById(com.tormedex.msgdrops.R.id.clBottomSheet)!!)
        // Tapping the banner expands the sheet; each poll advances the paused main looper by 300
        // ms so the sheet's settling can finish.
        sheet.binding.tsLatestNotifications.performClick()
        waitFor("the sheet expanded") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // Back while the sheet is expanded collapses it instead of leaving the screen, and that
        // collapse is what should mark both notifications seen.
        @Suppress("DEPRECATION") main.onBackPressed()
        waitFor("the sheet collapsed") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); behavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        waitFor("all seen on the backend") { (0 until 2).all { backendNotifications().getJSONObject(it).getBoolean("seen") } }
    }

    /** Job 32: a push reaches the local database, the list and the live banner, over an earlier notification. */
    @Test
    fun job32_pushShowsInBannerAndList() {
        val annUid = annFollowedBy(bob)
        val main = startAppToHome().get()
        val sheet = main.notificationsSheet()
        // Waiting for Bob's text first means the later change to Dan's can only come from the
        // push.
        waitFor("the earlier notification") { sheet.banner() == "@$bob follows you now" }
        // The backend's own notification, as its push carries it.
        signUpRegistered(dan)
        answer<JSONObject>("follow") { s, f -> ProfileApiManager().follow(annUid, s, f) }
        signInRegistered(ann)
        // Dan's follow is now Ann's newest notification; taking it whole from the backend makes
        // the push carry the JSON the backend serves, with a real id to look up afterwards.
        val payload = backendNotifications().getJSONObject(0)

        // Robolectric creates the service and runs its creation callback, so onMessageReceived can
        // be called directly with no messaging connection.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // A push with no data payload, such as a plain notification message, is passed over.
        service.onMessageReceived(RemoteMessage(Bundle()))
        // The notification travels as a JSON string under the "data" key of the message bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("data", payload.toString()) }))

        waitFor("the banner") { sheet.banner() == "@$dan follows you now" }
        waitFor("the list") { "@$dan follows you now" in sheet.rows() }
        var stored: String? = null
        // The Room read runs on a worker thread and is joined, as in startDetailServices, because
        // the test itself runs on the main thread.
        thread { stored = AppDatabase.getDatabase().notificationsRepo.get(payload.getString("id")).activityType }.join()
        assertEquals("new_follower", stored)
    }

    /** Job 33: the full list, from the profile screen's menu. */
    @Test
    fun job33_fullNotificationsList() {
        annFollowedBy(bob, cat)
        val main = startAppToHome().get()
        // The profile button on the home fragment leads to the user's own profile, whose header
        // menu holds the Notifications entry.
        main.shown<MainFragment>()!!.binding.ibProfile.performClick()
        val profile = nextScreen<MyProfileActivity>(main).get()
        profile.binding.header.ibMore.performClick()
        // The options sheet is a dialog fragment whose view exists only once the paused looper has
        // run its transaction.
        waitFor("the profile menu") { profile.optionsSheet()?.view != null }
        tapText(profile.optionsSheet()!!.requireView(), "Notifications")
        val list = nextScreen<NotificationsActivity>(profile).get()
        assertEquals("Notifications", list.binding.tvTitle.text.toString())
        waitFor("both rows") { list.binding.rvl.rv.texts().containsAll(listOf("@$bob follows you now", "@$cat follows you now")) }
        // Cat followed after Bob, so her row is expected above his: newest first.
        assertTrue(list.binding.rvl.rv.texts().indexOf("@$cat follows you now") < list.binding.rvl.rv.texts().indexOf("@$bob follows you now"))
    }
}
