package com.tormedex.msgdrops.mapdrop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import backend.LocalBackend
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.detail.uniqueName
import com.tormedex.msgdrops.framework.project.api.manager.routes.MessagesApiManager
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.prefs.usecase.MessageDraftPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.feature.CreateMessageActivity
import com.tormedex.msgdrops.ui.view.activity.feature.MessageDetailActivity
import com.tormedex.msgdrops.ui.view.activity.feature.VideoTrimmerActivity
import com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase.PictureCameraActivity
import com.tormedex.msgdrops.ui.view.activity.feature.camera.usecase.VideoCameraActivity
import com.tormedex.msgdrops.ui.view.custom.map.MessageMarkerView
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.MessageClusterFragment
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.deliverPicture
import com.otaliastudios.cameraview.deliverVideo
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import org.robolectric.annotation.LooperMode
import java.io.File

/** Jobs 13-17 and 19, each from the program's start with a signed-in, registered user. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [ShadowStreetGeocoder::class])
class MapDropJobsTest {

    // The Auth stand-in keeps its accounts for the whole run, so each test signs up new names.
    private val bob = uniqueName("bobby")
    private val ann = uniqueName("annie")

    @Before
    fun setUp() {
        startServices()
        MessageDraftPrefs.instance.clear()
    }

    @After
    fun tearDown() {
        closeScreens()
        LocalBackend.reset()
    }

    private fun markers(main: androidx.fragment.app.FragmentActivity) =
        main.mapFragment().binding.flMakerView.descendants().filterIsInstance<MessageMarkerView>()
            .filter { it.visibility == View.VISIBLE }

    /** The device at home, and the drop button once [main]'s map shows it. */
    private fun dropButtonAtHome(main: androidx.fragment.app.FragmentActivity): View {
        moveDevice(HOME_LAT, HOME_LNG)
        val fab = main.mainFragment().binding.btnDrop.fab
        waitFor("the drop button") { fab.visibility == View.VISIBLE }
        return fab
    }

    /** A signed-up user's create screen, opened with the drop button at home. */
    private fun createScreenAtHome(): CreateMessageActivity {
        signUpRegistered(ann)
        val main = startAppToHome().get()
        dropButtonAtHome(main).performClick()
        return nextScreen<CreateMessageActivity>(main).get()
    }

    /** The screen that [request] started, built and shown as the system would. */
    private inline fun <reified T : Activity> screenFor(request: IntentForResult): T =
        Robolectric.buildActivity(T::class.java, request.intent).setup().also { openScreens.add(it) }.get()

    /** Hands [screen]'s result back to [caller], which started it with [request]. */
    private fun returnResult(screen: Activity, caller: Activity, request: IntentForResult) =
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)

    /** Confirms the crop screen that [caller] started with [request]; its result goes back to [caller]. */
    private fun confirmCrop(caller: Activity, request: IntentForResult) {
        val cropper = screenFor<CropImageActivity>(request)
        cropper.window.decorView.descendants().filterIsInstance<android.widget.Button>().single().performClick()
        waitFor("the crop") { cropper.isFinishing }
        returnResult(cropper, caller, request)
    }

    /** Drops what the create screen holds; returns the message as the backend keeps it. */
    private fun drop(create: CreateMessageActivity): JSONObject {
        create.requireViewById<View>(R.id.btnDrop).performClick()
        waitFor("the drop to finish") { create.isFinishing }
        return getMessage(shadowOf(create).resultIntent.getParcelableExtra<MessageDrop>("message")!!.id)
    }

    private fun getMessage(id: String): JSONObject {
        var message: JSONObject? = null
        MessagesApiManager().getMessage(id, { message = it }, { throw AssertionError("get $id: $it") })
        waitFor("message $id") { message != null }
        return message!!
    }

    /** Job 13: the home map shows a drop nearby and, once the device has a location, the drop button. */
    @Test
    fun job13_homeMapShowsNearbyDropAndDropButton() {
        signUpRegistered(bob)
        dropThroughBackend("Look up!", HOME_LAT + 0.0005, HOME_LNG)
        signUpRegistered(ann)
        val main = startAppToHome().get()
        val fab = main.mainFragment().binding.btnDrop.fab
        assertEquals(View.INVISIBLE, fab.visibility)

        moveDevice(HOME_LAT, HOME_LNG)

        waitFor("the drop button") { fab.visibility == View.VISIBLE }
        waitFor("bob's drop on the map") { markers(main).size == 1 }
    }

    /** Job 13 with approximate location only: the network provider's fix is enough for the drop button. */
    @Test
    fun job13_approximateLocationAlone() {
        signUpRegistered(ann)
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = startAppToHome().get()
        val fab = main.mainFragment().binding.btnDrop.fab
        val manager = main.getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(location(HOME_LAT, HOME_LNG).apply { provider = LocationManager.NETWORK_PROVIDER })
        waitFor("the drop button") { fab.visibility == View.VISIBLE }
    }

    /** Job 14: a text drop with category, visibility and share-with; the draft survives closing the screen. */
    @Test
    fun job14_dropTextMessageWithDraft() {
        signUpRegistered(bob)
        val cat = uniqueName("cathy")
        signUpRegistered(cat)
        signUpRegistered(ann)
        val mainController = startAppToHome()
        val main = mainController.get()
        val fab = dropButtonAtHome(main)

        // A name kept from an earlier drop whose user has since changed it.
        UserPrefs.getInstance().shareWithUsernames = "renamed_since"
        fab.performClick()
        var create = nextScreen<CreateMessageActivity>(main).get()
        create.requireViewById<TextView>(R.id.tiet).setText("Gelato here")
        val shareWith = create.requireViewById<TextView>(R.id.etShareWith)
        shareWith.text = "$bob "
        waitFor("$bob found and kept in the draft") { MessageDraftPrefs.instance.sharedWith == bob }
        create.requireViewById<View>(R.id.ibBack).performClick()
        fab.performClick()
        create = nextScreen<CreateMessageActivity>(main).get()
        val text = create.requireViewById<TextView>(R.id.tiet)
        assertEquals("Gelato here", text.text.toString())
        assertEquals("the draft's names come back", 1, create.requireViewById<ChipGroup>(R.id.cgShareWith).childCount)
        create.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

        // A name taken out again while its lookup is still out is not shared.
        create.requireViewById<TextView>(R.id.etShareWith).text = "$cat "
        (create.requireViewById<ChipGroup>(R.id.cgShareWith).getChildAt(1) as Chip).performCloseIconClick()
        create.requireViewById<View>(R.id.btnVisibilityFollowers).performClick()
        create.requireViewById<TextView>(R.id.etShareWith).text = "renamed_since "
        waitFor("both names in the draft") { MessageDraftPrefs.instance.sharedWith.split(",").size == 2 }
        val stored = drop(create)
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        assertEquals("Gelato here", stored.getString("text"))
        assertEquals("followers", stored.getString("visibility"))
        assertEquals(bob, stored.getJSONArray("shared_with").getString(0))
        assertEquals(1, stored.getJSONArray("shared_with").length())
        assertEquals(listOf("@renamed_since"), shadowOf(create).resultIntent.getStringArrayExtra("invalid_usernames")!!.toList())

        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(create).resultIntent)
        waitFor("the new drop on the map") { markers(main).size == 1 }
    }

    /** Job 15: a photo from the gallery, cropped, goes up to Storage with the drop. */
    @Test
    fun job15_dropWithGalleryPhoto() {
        val create = createScreenAtHome()
        create.requireViewById<TextView>(R.id.tiet).setText("Sunset")

        create.requireViewById<View>(R.id.btnGallery).performClick()
        val pick = shadowOf(create).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "sunset.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setDataAndType(Uri.fromFile(photo), "image/png"))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        confirmCrop(create, shadowOf(create).nextStartedActivityForResult)
        waitFor("the photo in the form") { create.requireViewById<View>(R.id.clMedia).visibility == View.VISIBLE }

        assertEquals("photo", drop(create).getJSONObject("media").getString("type"))
    }

    /** Job 15: a camera photo is cropped on the camera screen and comes back to the form. */
    @Test
    fun job15_cameraPhotoIsCroppedIntoTheForm() {
        val create = createScreenAtHome()
        shadowOf(create.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        create.requireViewById<View>(R.id.btnAddPhoto).performClick()
        val shoot = shadowOf(create).nextStartedActivityForResult
        val camera = screenFor<PictureCameraActivity>(shoot)
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        camera.requireViewById<CameraView>(R.id.cameraView).deliverPicture(jpeg)
        waitFor("the crop screen") {
            shadowOf(camera).peekNextStartedActivityForResult()?.intent?.component?.className == CropImageActivity::class.java.name
        }
        confirmCrop(camera, shadowOf(camera).nextStartedActivityForResult)
        assertTrue(camera.isFinishing)
        returnResult(camera, create, shoot)
        waitFor("the photo in the form") { create.requireViewById<View>(R.id.clMedia).visibility == View.VISIBLE }
    }

    /** Job 15: a camera video is trimmed and goes up to Storage with the drop. */
    @Test
    fun job15_dropWithTrimmedCameraVideo() {
        val create = createScreenAtHome()
        create.requireViewById<TextView>(R.id.tiet).setText("Fountain")
        create.requireViewById<View>(R.id.btnAddVideo).performClick()
        val record = shadowOf(create).nextStartedActivityForResult
        val camera = screenFor<VideoCameraActivity>(record)
        // The device's part: what the camera recorded, and what its decoders read from it.
        val app = RuntimeEnvironment.getApplication()
        val clip = File(app.cacheDir, "fountain.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val clipUri = Uri.fromFile(clip)
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(app, clipUri, null), format, clip.readBytes())
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clipUri), ShadowMediaPlayer.MediaInfo(3000, 0))
        camera.requireViewById<CameraView>(R.id.cameraView).deliverVideo(clip)
        waitFor("the recording") { camera.isFinishing }
        returnResult(camera, create, record)

        val trim = shadowOf(create).nextStartedActivityForResult
        val trimmer = screenFor<VideoTrimmerActivity>(trim)
        shadowOf(trimmer.requireViewById<VideoView>(R.id.videoView)).onPreparedListener
            .onPrepared(MediaPlayer.create(app, clipUri))
        trimmer.requireViewById<View>(R.id.fab).performClick()
        waitFor("the trim") { trimmer.isFinishing }
        returnResult(trimmer, create, trim)
        waitFor("the video in the form") { create.requireViewById<View>(R.id.clMedia).visibility == View.VISIBLE }

        assertEquals("video", drop(create).getJSONObject("media").getString("type"))
    }

    /** Job 16: the create screen previews the drop place with its street address. */
    @Test
    fun job16_locationPreviewShowsAddress() {
        val create = createScreenAtHome()

        val address = create.requireViewById<TextView>(R.id.tvAddress)
        waitFor("the address") { address.text.isNotEmpty() }
        assertEquals(ShadowStreetGeocoder.streetAt(HOME_LAT, HOME_LNG), address.text.toString())
    }

    /** Job 17: tapping a cluster of two drops lists them, and a drop within reach opens. */
    @Test
    fun job17_pickFromCluster() {
        signUpRegistered(bob)
        dropThroughBackend("One", HOME_LAT + 0.00002, HOME_LNG)
        dropThroughBackend("Two", HOME_LAT + 0.00003, HOME_LNG)
        signUpRegistered(ann)
        val main = startAppToHome().get()
        moveDevice(HOME_LAT, HOME_LNG)
        // The drops arrive one by one: the first shows alone until the second joins it in a cluster.
        waitFor("the cluster marker") { markers(main).singleOrNull()?.marker?.options?.isCluster == true }

        markers(main).single().requireViewById<View>(R.id.iv).performClick()
        val sheets = main.mapFragment().childFragmentManager
        waitFor("the cluster sheet") { sheets.findFragmentByTag("message-cluster")?.view != null }
        val sheet = sheets.findFragmentByTag("message-cluster") as MessageClusterFragment
        sheet.binding.btnRandomPick.performClick()
        waitFor("the message screen") {
            shadowOf(main).peekNextStartedActivity()?.component?.className == MessageDetailActivity::class.java.name
        }
    }

    /** Job 19: a drop out of reach, tracked from its options sheet: the route's distance shows until stopped. */
    @Test
    fun job19_trackMessageFromOptionsSheet() {
        signUpRegistered(bob)
        dropThroughBackend("Over there", HOME_LAT + 0.002, HOME_LNG)
        signUpRegistered(ann)
        val controller = startAppToHome()
        val main = controller.get()
        moveDevice(HOME_LAT, HOME_LNG)
        waitFor("bob's drop on the map") { markers(main).size == 1 }

        // The sheet's route line restarts itself forever, and Robolectric then never finishes idling: no frames from here.
        ShadowChoreographer.setPaused(true)
        markers(main).single().requireViewById<View>(R.id.iv).performClick()
        var sheet: View? = null
        waitFor("the options sheet") {
            sheet = main.supportFragmentManager.findFragmentByTag("message-options")?.view
            sheet?.findViewById<View>(R.id.btnStartTracking) != null
        }
        sheet!!.requireViewById<View>(R.id.btnStartTracking).performClick()
        controller.newIntent(shadowOf(main).nextStartedActivity)
        val map = main.mapFragment().binding
        waitFor("the route") { map.llTrackingDirections.visibility == View.VISIBLE }
        assertTrue(map.tvTrackingDistance.text.startsWith("222")) // 0.002° of latitude

        map.ibStopTracking.performClick()
        assertEquals(View.GONE, map.llTrackingDirections.visibility)
    }
}
