/*
 * Drives the app end to end under Robolectric against LocalBackend and checks the message options
 * sheet and the message detail screen. Each test first registers users and drops messages through
 * the API managers. It then signs in the user who will view, starts the app to its home screen,
 * and reaches the detail fragment or the options sheet by tapping views. Finally it checks the
 * views, or the backend's state through more API calls. The looper is paused, so each asynchronous
 * step is awaited by polling a condition with waitFor. The order of sign-ups and sign-ins decides
 * which user is current when a message is dropped or a screen opens.
 */
package com.tormedex.msgdrops.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.LocalBackend
import com.google.android.material.chip.Chip
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.api.manager.routes.MessagesApiManager
import com.tormedex.msgdrops.framework.project.api.manager.routes.ReportApiManager
import com.tormedex.msgdrops.framework.project.api.manager.routes.UserApiManager
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.mapdrop.HOME_LAT
import com.tormedex.msgdrops.mapdrop.HOME_LNG
import com.tormedex.msgdrops.mapdrop.descendants
import com.tormedex.msgdrops.mapdrop.nextScreen
import com.tormedex.msgdrops.mapdrop.signUpRegistered
import com.tormedex.msgdrops.mapdrop.startAppToHome
import com.tormedex.msgdrops.mapdrop.waitFor
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.activity.feature.MessageDetailActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewVideoActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import com.tormedex.msgdrops.ui.view.fragment.MessageDetailFragment
import com.tormedex.msgdrops.ui.view.fragment.NotificationsFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.ReportMessageFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import android.graphics.Bitmap
import android.net.Uri
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Jobs 18 and 20-29: the options sheet and the message screen, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DetailJobsTest {

    /**
     * Runs before each test; tearDown resets LocalBackend after each one, and every test below
     * registers its own users and drops its own messages.
     */
    @Before
    fun setUp() = startDetailServices()

    /**
     * JUnit builds a new instance for each test method, so each test gets its own pair of names
     * from uniqueName.
     */
    private val ann = uniqueName("annie")
    private val bob = uniqueName("bobby")

    @After
    fun tearDown() = LocalBackend.reset()

    /** Ann's home screen with the message [id] opened from it. */
    private fun openAsAnn(id: String): Pair<MainActivity, MessageDetailFragment> {
        // Ann is signed in before the app starts, so the home and message screens open with her as
        // the current user.
        signInRegistered(ann)
        val main = startAppToHome().get()
        MessageDetailActivity.start(main, id)
        // nextScreen takes the activity that main has just started, which is the message screen
        // launched on the line above.
        val detail = nextScreen<MessageDetailActivity>(main).get()
        // Filled inside the polling lambda through also, so the fragment returned is the one seen
        // on the pass where the message text had loaded.
        lateinit var fragment: MessageDetailFragment
        // The fragment being attached is not enough: the check passes only once the message text
        // is non-empty, meaning the message has arrived from the backend.
        waitFor("the message on screen") {
            detail.shown<MessageDetailFragment>()?.also { fragment = it }?.binding?.content?.tvMessageText?.text?.isNotEmpty() == true
        }
        // main is returned too, so a test can start further screens from the same home screen, as
        // blockedMessageLeavesTheCache does.
        return main to fragment
    }

    /** Bob drops [text]; Ann signs up. */
    private fun bobDropsForAnn(text: String, visibility: String = "public", mediaType: String? = null): String {
        // Bob must be current while dropping, so he signs up first; Ann signs up last and is the
        // current user when this returns.
        signUpRegistered(bob)
        val id = dropSharedWith(text, visibility = visibility, mediaType = mediaType)
        signUpRegistered(ann)
        return id
    }

    /** Ann's notifications sheet on her home screen, with the first row tapped. */
    private fun tapFirstNotification(): MainActivity {
        val main = startAppToHome().get()
        val sheet = main.shown<NotificationsFragment>()!!
        // Both counts are needed: the adapter can report items before the RecyclerView has laid
        // out any child, and getChildAt(0) would then be null.
        waitFor("a notification row") { (sheet.binding.rv.adapter?.itemCount ?: 0) > 0 && sheet.binding.rv.childCount > 0 }
        sheet.binding.rv.getChildAt(0).performClick()
        // Waits for the sheet's view, not just the fragment, because callers read its contents
        // through requireView.
        waitFor("the options sheet") { main.optionsSheet()?.view != null }
        return main
    }

    /** Bob drops [text] for Ann alone; Ann taps the invitation in her notifications. */
    private fun annOpensBobsInvitation(text: String): MainActivity {
        // Bob signs up after Ann so he is current when the private message naming Ann is dropped;
        // Ann then signs back in so the notifications shown are hers.
        signUpRegistered(ann)
        signUpRegistered(bob)
        dropSharedWith(text, ann, visibility = "private")
        signInRegistered(ann)
        return tapFirstNotification()
    }

    /** Job 18: tapping a notification opens the message's options sheet with its row, route map and options. */
    @Test
    fun job18_optionsSheetWithMiniMap() {
        val main = annOpensBobsInvitation("Treasure under the bench")
        val sheet = main.optionsSheet()!!
        val texts = sheet.requireView().texts()
        // The whole text list is the failure message, so a failing check prints everything the
        // sheet showed.
        assertTrue(texts.toString(), "@$bob invited you to a message" in texts)
        assertTrue(texts.toString(), "Remove invitation" in texts)
        // An invited user who is not the owner sees Remove invitation and no Delete; job 20 checks
        // the owner's side.
        assertFalse(texts.toString(), "Delete" in texts)
        // The route map is a child fragment in the fMap container; isAdded confirms it was
        // attached to the sheet.
        assertTrue(sheet.childFragmentManager.findFragmentById(R.id.fMap)!!.isAdded)
    }

    /** Job 20: the owner deletes the message from its options sheet. */
    @Test
    fun job20_deleteMyMessage() {
        signUpRegistered(bob)
        val id = dropSharedWith("Gone soon")
        signUpRegistered(ann)
        // Ann, while signed in, marks Bob's message seen through the API. Bob then signs back in
        // and reaches the sheet through his notifications list, which must hold at least one row
        // for tapFirstNotification to go on.
        answer<JSONObject>("seen") { s, f -> MessagesApiManager().setMessageSeen(id, s, f) }
        signInRegistered(bob)
        val main = tapFirstNotification()
        // The first Delete opens a confirmation dialog; the second, found in the dialog's decor
        // view, confirms it.
        tapText(main.optionsSheet()!!.requireView(), "Delete")
        tapText(latestDialog().window!!.decorView, "Delete")
        // Success is judged at the backend: fetching the message must fail with
        // api_message_not_found.
        waitFor("the deletion") { errorCode("message") { s, f -> MessagesApiManager().getMessage(id, s, f) } == "api_message_not_found" }
    }

    /** Job 21: an invited user removes the invitation from the options sheet. */
    @Test
    fun job21_removeInvitation() {
        val main = annOpensBobsInvitation("Just for Ann")
        tapText(main.optionsSheet()!!.requireView(), "Remove invitation")
        tapText(latestDialog().window!!.decorView, "Remove invitation")
        waitFor("the invitation gone") {
            // Polls Ann's unread messages until the items array is empty, since the removal
            // request finishes asynchronously.
            answer<JSONObject>("unread") { s, f -> MessagesApiManager().getUnreadMessages(1, 30, s, f) }
                .getJSONArray("items").length() == 0
        }
    }

    /** Job 22: the message opens with its text and author, the envelope opens on a tap, and it counts as picked up. */
    @Test
    fun job22_openAndReadMessage() {
        val id = bobDropsForAnn("Meet me at the fountain")
        val (_, detail) = openAsAnn(id)
        assertEquals("Meet me at the fountain", detail.binding.content.tvMessageText.text.toString())
        assertEquals("@$bob", detail.binding.tvUsername.text.toString())
        detail.binding.ivTap.performClick()
        // With the looper paused, this advances simulated time by two seconds so work the tap
        // posted with a delay runs before isOpen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(detail.binding.env.isOpen)
        // Bob signs in before the backend is read, so the stats are fetched as the message's
        // author.
        signInRegistered(bob)
        // Ann's single opening must count as exactly one pickup.
        waitFor("the pickup") { backendMessage(id).getJSONObject("stats").getInt("pickup_count") == 1 }
    }

    /** Job 23: like, then unlike; the count follows the backend. */
    @Test
    fun job23_likeAndUnlike() {
        val id = bobDropsForAnn("Like me")
        val (_, detail) = openAsAnn(id)
        val like = detail.binding.content.ibLike
        like.performClick()
        // The button reports isLoading while its request is in flight, so the count is read only
        // after it settles at 1.
        waitFor("the like") { !like.isLoading && detail.binding.content.tvLikeCount.text.toString() == "1" }
        assertEquals(1, backendMessage(id).getJSONObject("stats").getInt("likes_count"))
        like.performClick()
        // After the unlike the count view is expected to be hidden, not showing 0.
        waitFor("the unlike") { !like.isLoading && detail.binding.content.tvLikeCount.visibility != View.VISIBLE }
        assertEquals(0, backendMessage(id).getJSONObject("stats").getInt("likes_count"))
    }

    /** Job 24: the message goes into the Memory Box and out again. */
    @Test
    fun job24_memoryBox() {
        val id = bobDropsForAnn("Keep me")
        val (_, detail) = openAsAnn(id)
        val keep = detail.binding.content.ibAddToMemories
        // Counts the items in Ann's keepsake list straight from the backend, to compare with what
        // the screen shows.
        fun kept() = answer<JSONObject>("memory box") { s, f -> MessagesApiManager().getKeepsakeMessages(1, 30, s, f) }
            .getJSONArray("items").length()
        keep.performClick()
        waitFor("the keepsake") { !keep.isLoading && detail.binding.content.tvKeepsakeCount.text.toString() == "1" }
        assertEquals(1, kept())
        keep.performClick()
        // The removal is confirmed through the fragment's message keepsaked flag rather than the
        // count text.
        waitFor("the removal") { !keep.isLoading && detail.message?.keepsaked == false }
        assertEquals(0, kept())
    }

    /** Bob's public drop at home with [media] uploaded first, as the app does, as its [type]; returns its id. */
    private fun bobDropsWithMedia(type: String, text: String, media: File): String {
        signUpRegistered(bob)
        // The id is requested before the upload because the storage path for the media includes
        // it.
        val id = answer<JSONObject>("message id") { s, f -> MessagesApiManager().newMessageId(s, f) }.getString("id")
        val upload = FirebaseStorage.getInstance().getReference("input/message/$type/$id").putFile(Uri.fromFile(media))
        // Waits only for the upload task to complete; createMessage is called after it, once the
        // file is in storage.
        waitFor("the upload") { upload.isComplete }
        answer<JSONObject>("$type message") { s, f ->
            MessagesApiManager().createMessage(id, com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest(
                type, text, com.tormedex.msgdrops.framework.project.model.LatLng(HOME_LAT, HOME_LNG), "public", "fun"), s, f)
        }
        return id
    }

    /** Job 25: the photo opens full screen. */
    @Test
    fun job25_photoFullScreen() {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "bench.png")
        // Writes a 40 by 30 PNG into the cache directory as the photo to upload.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val id = bobDropsWithMedia("photo", "Look", photo)
        signUpRegistered(ann)
        val (_, detail) = openAsAnn(id)
        // The tap is made only once photoUri is set, because the viewer is opened with that URI.
        waitFor("the photo saved") { detail.photoUri != null }
        detail.binding.content.ivMedia.performClick()
        val viewer = nextScreen<ViewPhotoActivity>(detail.requireActivity())
        // The viewer's intent data must be a file URI, not a remote one.
        assertEquals("file", viewer.get().intent.data!!.scheme)
        assertFalse(viewer.get().isFinishing)
    }

    /** Job 26: the video opens full screen on the same pooled player, and the preview mutes. */
    @Test
    fun job26_videoFullScreenAndMute() {
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val id = bobDropsWithMedia("video", "Watch", video)
        signUpRegistered(ann)
        // Setting mutePreview to false first means the single tap below must switch it to true and
        // bring the player's volume to 0.
        UserPrefs.getInstance().mutePreview = false
        val (_, detail) = openAsAnn(id)
        detail.binding.content.ibMute.performClick()
        assertTrue(UserPrefs.getInstance().mutePreview)
        assertEquals(0f, detail.player.volume)
        detail.binding.content.pv.performClick()
        val viewer = nextScreen<ViewVideoActivity>(detail.requireActivity()).get()
        // -1 is the default if the extra is absent, so a missing player id fails the comparison.
        assertEquals(detail.player.id, viewer.intent.getIntExtra(ViewVideoActivity.EXTRA_PLAYER_ID, -1))
        // The full-screen view must be bound to the same player object the preview used, not a new
        // one.
        assertEquals(detail.player, viewer.binding.pv.player)
    }

    /** Job 27: tapping the author opens the author's public profile. */
    @Test
    fun job27_authorProfile() {
        val id = bobDropsForAnn("Who wrote this?")
        val (_, detail) = openAsAnn(id)
        detail.binding.ivOwnerThumb.performClick()
        val profile = nextScreen<PublicProfileActivity>(detail.requireActivity()).get()
        // The profile screen is opened with the author's uid in its uid extra.
        assertEquals(detail.message!!.owner.uid, profile.intent.getStringExtra("uid"))
    }

    /** Job 28: the overflow menu shares the message's link. */
    @Test
    fun job28_shareLink() {
        val id = bobDropsForAnn("Tell a friend")
        val (_, detail) = openAsAnn(id)
        detail.binding.ibMore.performClick()
        waitFor("the options") { detail.requireActivity().optionsSheet()?.view != null }
        tapText(detail.requireActivity().optionsSheet()!!.requireView(), "Share")
        // The shadow returns the intent most recently started from this activity, which must be a
        // chooser.
        val chooser = shadowOf(detail.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the share intent in EXTRA_INTENT; its text must include a link
        // ending in this message's id.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("https://open.notesapp.example/message/$id"))
    }

    /** Job 29: the overflow menu reports the message with a reason and a comment. */
    @Test
    fun job29_reportMessage() {
        val id = bobDropsForAnn("Buy cheap watches")
        val (_, detail) = openAsAnn(id)
        val activity = detail.requireActivity()
        detail.binding.ibMore.performClick()
        waitFor("the options") { activity.optionsSheet()?.view != null }
        tapText(activity.optionsSheet()!!.requireView(), "Report")
        waitFor("the report sheet") { activity.shown<ReportMessageFragment>()?.view != null }
        val report = activity.shown<ReportMessageFragment>()!!
        // Submit stays disabled until a reason is chosen.
        assertFalse(report.binding.btnSubmit.isEnabled)
        val spam = report.requireView().descendants().filterIsInstance<Chip>().first { it.text.toString() == "Spam" }
        // Two taps select Spam and then clear it, so submit must turn disabled again; the third
        // tap selects it for good.
        spam.performClick()
        spam.performClick()
        assertFalse("no reason, no submit", report.binding.btnSubmit.isEnabled)
        spam.performClick()
        report.binding.et.setText("Advert")
        report.binding.btnSubmit.performClick()
        // The toast is the only sign on screen that the report went through, so the poll waits for
        // its text.
        waitFor("the report sent") { ShadowToast.getTextOfLatestToast() == "Report sent. Thank you" }
        // Reads the first report returned; the assertion expects it to be this message's report
        // with the chosen reason and comment.
        val sent = answer<JSONObject>("reports") { s, f -> ReportApiManager().getReports(1, 30, s, f) }.getJSONArray("items").getJSONObject(0)
        assertEquals(listOf(id, "message", "spam", "Advert"),
            listOf(sent.getString("suspect_id"), sent.getString("suspect_type"), sent.getString("reason"), sent.getString("text")))
    }

    /** The owner deletes from the message screen's overflow menu: the screen closes once the backend has it. */
    @Test
    fun deleteFromMessageScreenClosesIt() {
        // Bob is both the author and the viewer here, so no second user is needed.
        signUpRegistered(bob)
        val id = dropSharedWith("Mine")
        val main = startAppToHome().get()
        MessageDetailActivity.start(main, id)
        val screen = nextScreen<MessageDetailActivity>(main).get()
        waitFor("the message") { screen.shown<MessageDetailFragment>()?.binding?.content?.tvMessageText?.text?.isNotEmpty() == true }
        screen.shown<MessageDetailFragment>()!!.binding.ibMore.performClick()
        waitFor("the options") { screen.optionsSheet()?.view != null }
        tapText(screen.optionsSheet()!!.requireView(), "Delete")
        tapText(latestDialog().window!!.decorView, "Delete")
        // Passes only when the activity finishes, after the delete request returns.
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("api_message_not_found", errorCode("message") { s, f -> MessagesApiManager().getMessage(id, s, f) })
    }

    /** A message whose author has since blocked me is refused, and opening it drops it from the local cache. */
    @Test
    fun blockedMessageLeavesTheCache() {
        val id = bobDropsForAnn("Not for you")
        val (main, _) = openAsAnn(id)
        // The view model answers through a callback, so found stays null until it runs and the
        // poll waits for that.
        fun cached(): Boolean {
            var found: Boolean? = null
            main.getMessagesViewModel().get(id) { found = it != null }
            waitFor("the cache") { found != null }
            return found!!
        }
        // Opening the message earlier stored it in the view model's cache.
        assertTrue(cached())
        // Ann's uid is read while she is the current user, for Bob to block her.
        val annUid = FirebaseAuth.getInstance().currentUser!!.uid
        signInRegistered(bob)
        answer<Any>("block") { s, f -> UserApiManager().blockUser(annUid, s, f) }
        signInRegistered(ann)

        // Reopened from the same main activity, so its view model and cache are the ones checked
        // before.
        MessageDetailActivity.start(main, id)
        val screen = nextScreen<MessageDetailActivity>(main).get()
        waitFor("the error") { screen.shown<MessageDetailFragment>()?.binding?.layoutError?.root?.visibility == View.VISIBLE }
        // The refused load must also have removed the message from the cache.
        assertFalse(cached())
    }

    /** A message that no longer exists shows its own error and no message. */
    @Test
    fun missingMessageShowsNotFound() {
        signUpRegistered(ann)
        val main = startAppToHome().get()
        // An id that no message in the reset backend has.
        MessageDetailActivity.start(main, "nosuchmessage")
        val screen = nextScreen<MessageDetailActivity>(main).get()
        lateinit var detail: MessageDetailFragment
        waitFor("the error") {
            screen.shown<MessageDetailFragment>()?.also { detail = it }?.binding?.layoutError?.root?.visibility == View.VISIBLE
        }
        assertEquals("This message no longer exists", detail.binding.layoutError.tv.text.toString())
        // The clpb view must be GONE once the error shows, so the screen is not left showing it
        // beside the error.
        assertEquals(View.GONE, detail.binding.clpb.clp.visibility)
    }
}
