package com.tormedex.msgdrops.mapdrop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import backend.LocalBackend
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.routes.MessagesApiManager
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import com.tormedex.msgdrops.ui.view.activity.MainActivity
import com.tormedex.msgdrops.ui.view.fragment.MainFragment
import com.tormedex.msgdrops.ui.view.fragment.MapFragment
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Home of the tests: Piazza Navona, Rome. */
const val HOME_LAT = 41.8992
const val HOME_LNG = 12.4731

fun idleFor(condition: () -> Boolean, timeoutMs: Long = 10000): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Animations and delayed posts run on the looper's clock, which only moves when told to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return true
        Thread.sleep(5)
    }
    return false
}

fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
    check(idleFor(condition, timeoutMs)) { "Timed out waiting for $what" }
}

/** The local backend serving, location permission granted and on, and the user's settings as installed. */
fun startServices() {
    // The prefs singleton outlives earlier tests in this JVM (a distance unit set by another test class).
    UserPrefs.getInstance().clear()
    LocalBackend.reset()
    ApiClient.baseUrl = LocalBackend.start()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
}

/** Signs up [username] with the Auth stand-in and registers it with the backend; stays signed in. */
fun signUpRegistered(username: String) {
    val auth = FirebaseAuth.getInstance()
    auth.signOut()
    var done = false
    auth.createUserWithEmailAndPassword("$username@example.com", "secret-$username")
        .addOnCompleteListener { done = true }
    waitFor("sign-up of $username") { done }
    var registered = false
    AuthApiParser().registerByEmail(RegisterInfo(username = username, firstName = username, lastName = "Test"),
        success = { registered = true }, failure = { throw AssertionError("register failed: $it") })
    waitFor("register of $username") { registered }
}

fun signIn(username: String) {
    val auth = FirebaseAuth.getInstance()
    auth.signOut()
    var done = false
    auth.signInWithEmailAndPassword("$username@example.com", "secret-$username").addOnCompleteListener { done = true }
    waitFor("sign-in of $username") { done }
}

/** Drops a message as the signed-in user through the backend routes; returns its id. */
fun dropThroughBackend(text: String, lat: Double, lng: Double, visibility: String = "public"): String {
    var id: String? = null
    MessagesApiManager().newMessageId({ id = it.getString("id") }, { throw AssertionError("create id: $it") })
    waitFor("message id") { id != null }
    var created: JSONObject? = null
    MessagesApiManager().createMessage(id!!, MessageCreateRequest(text = text, location = LatLng(lat, lng),
        visibility = visibility, category = "fun"), { created = it }, { throw AssertionError("create: $it") })
    waitFor("message $text") { created != null }
    return id!!
}

fun location(lat: Double, lng: Double, accuracy: Float = 5f) = Location(LocationManager.GPS_PROVIDER).apply {
    latitude = lat
    longitude = lng
    this.accuracy = accuracy
    time = System.currentTimeMillis()
}

/** Puts the device at the given place, as the system's location provider would. */
fun moveDevice(lat: Double, lng: Double, accuracy: Float = 5f) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    shadowOf(manager).simulateLocation(location(lat, lng, accuracy))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts the program at its launcher activity and follows it to the home screen. */
fun startAppToHome(): ActivityController<MainActivity> {
    AppPrefs.instance.showIntro = false
    UserPrefs.getInstance().isLoggedIn = true
    UserPrefs.getInstance().showDropBtnTooltip = false
    val auth = Robolectric.buildActivity(AuthActivity::class.java).setup()
    var next: Intent? = null
    waitFor("the home screen") { shadowOf(auth.get()).nextStartedActivity?.also { next = it } != null }
    check(next!!.component?.className == MainActivity::class.java.name) { "AuthActivity went to ${next!!.component}" }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { openScreens.add(it) }
}

/** Screens the test opened; closing them ends their location updates and map queries. */
val openScreens = mutableListOf<ActivityController<*>>()

fun closeScreens() {
    openScreens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    openScreens.clear()
}

fun FragmentActivity.mainFragment() =
    supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()

fun FragmentActivity.mapFragment(): MapFragment = mainFragment().mapFragment

/** Follows an activity start of [from] into the started screen. */
inline fun <reified T : Activity> nextScreen(from: Activity): ActivityController<T> {
    val intent = shadowOf(from).nextStartedActivity
    assertNotNull("no screen was started", intent)
    check(intent.component?.className == T::class.java.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(T::class.java, intent).setup().also { openScreens.add(it) }
}

fun View.descendants(): List<View> =
    if (this is ViewGroup) (0 until childCount).flatMap { listOf(getChildAt(it)) + getChildAt(it).descendants() }
    else emptyList()
