package com.tormedex.msgdrops.start

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.LocalBackend
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.mapdrop.dropThroughBackend
import com.tormedex.msgdrops.mapdrop.location
import com.tormedex.msgdrops.mapdrop.signUpRegistered
import com.tormedex.msgdrops.ui.view.activity.AuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program in its host: Robolectric creates the real App and launches the launcher
 * activity with the stand-ins from stubs/ serving (the local backend on 127.0.0.1, Firebase in
 * memory), follows the screens the app opens, prints the one it reached with its visible texts
 * and writes a picture of it to target/start.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    private companion object {
        const val LATITUDE = 45.4642
        const val LONGITUDE = 9.19
    }


    @Test
    fun start() = startAndShow("start") {
        // A first start: no one signed in, the intro not yet seen (both outlive the other start in this JVM).
        FirebaseAuth.getInstance().signOut()
        AppPrefs.instance.clear()
    }

    /**
     * A returning user on this device: registered and signed in with a verified email, the intro seen, and another
     * user's drop some 50 m north in the backend. The start reaches the map with the drop button.
     * Run alone with `mvn -B test -Dtest=StartApp#returning`.
     */
    @Test
    fun returning() = startAndShow("start-returning") {
        signUpRegistered("beatrice")
        dropThroughBackend("Look up!", LATITUDE + 0.00045, LONGITUDE)
        signUpRegistered("calvin")
        FirebaseAuth.getInstance().apply { markEmailVerified(currentUser!!.uid); currentUser!!.reload() }
        AppPrefs.instance.showIntro = false
        UserPrefs.getInstance().isLoggedIn = true
    }

    private fun startAndShow(picture: String, before: () -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        ApiClient.baseUrl = LocalBackend.start()
        // The device's part: location permission and a position fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = { shadowOf(locationManager).simulateLocation(location(LATITUDE, LONGITUDE, accuracy = 10f)) }
        fix()
        try {
            before()
            var activity: Activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
            while (true) {
                // The backend answers on its own threads; give it a moment before each step.
                repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
                val next = shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, next).setup().get()
                fix()
            }
            val root = activity.window.decorView.rootView
            println("Screen reached: ${activity.javaClass.simpleName}")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/$picture.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture of the window: ${png.absolutePath}")
        } finally {
            LocalBackend.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && !view.text.isNullOrBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
