package com.tormedex.msgdrops.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.LocalBackend
import com.google.firebase.auth.FirebaseAuth
import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A user of the local backend, seen from another device: its uid, username and ID token. */
class TestUser(val uid: String, val username: String, val token: String)

/** Users, messages and calls on the local backend, as other people's devices would make them. */
object Backend {

    fun reset() {
        UserPrefs.getInstance().clear() // the prefs singleton outlives earlier tests in this JVM
        ApiClient.baseUrl = LocalBackend.start()
        LocalBackend.reset()
        FirebaseAuth.getInstance().signOut()
    }

    fun call(user: TestUser, method: String, path: String, body: JSONObject? = null): JSONObject {
        val connection = URL(ApiClient.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", user.token)
        connection.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val code = connection.responseCode
        val text = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
        check(code < 400) { "$method $path answered $code: $text" }
        return JSONObject(text.ifBlank { "{}" })
    }

    /** Signs up, verifies and registers a user; the last one signed up is the one signed in. */
    fun signUp(username: String): TestUser {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("$username-${System.nanoTime()}@example.com", "secret123")
        val uid = auth.currentUser!!.uid
        auth.markEmailVerified(uid)
        auth.currentUser!!.reload()
        val user = TestUser(uid, username, auth.currentUser!!.getIdToken(false).result.token!!)
        call(user, "POST", "register", JSONObject()
            .put("username", username).put("first_name", username.replaceFirstChar { it.uppercase() }).put("last_name", "Test"))
        return user
    }

    /** The signed-in user as a returning user of the app: intro seen, logged in, claims refreshed. */
    fun returning(user: TestUser): TestUser {
        AppPrefs.instance.showIntro = false
        UserPrefs.getInstance().isLoggedIn = true
        FirebaseAuth.getInstance().currentUser!!.getIdToken(true)
        return user
    }

    fun drop(owner: TestUser, text: String, visibility: String = "public", sharedWith: List<String> = emptyList()): String {
        val id = call(owner, "POST", "messages/create").getString("id")
        call(owner, "POST", "messages/$id", JSONObject().put("text", text).put("category", "love")
            .put("visibility", visibility).put("shared_with", JSONArray(sharedWith))
            .put("location", JSONObject().put("latitude", 45.46).put("longitude", 9.19)))
        return id
    }
}

/** Runs the main looper (and its clock) until [condition] holds; network answers arrive from other threads. */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting")
        Thread.sleep(20)
    }
}

/** The activity's window and every dialog shown on top of it. */
private fun windows(activity: Activity): List<View> =
    listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

private fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** The shown view whose text is [text] (buttons may show it in capitals), or null. */
fun Activity.findText(text: String): TextView? = windows(this).flatMap { it.allViews() }
    .filterIsInstance<TextView>().lastOrNull { it.isShown && it.text.toString().equals(text, ignoreCase = true) }

fun Activity.shows(text: String) = findText(text) != null

/** Taps the shown view with this text, once it is there. */
fun Activity.tap(text: String) {
    try {
        waitFor { shows(text) }
    } catch (e: AssertionError) {
        throw AssertionError("No \"$text\" among ${windows(this).flatMap { it.allViews() }.filterIsInstance<TextView>().map { "${it.text}/${it.isShown}" }}")
    }
    findText(text)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The next activity this one started, created and shown, once it has been started. */
fun <T : Activity> Activity.next(type: Class<T>): T {
    var intent: Intent? = null
    waitFor {
        intent = shadowOf(this).nextStartedActivity
        intent != null
    }
    check(intent!!.component?.className == type.name) { "Started ${intent!!.component} instead of ${type.name}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(type, intent).setup().get()
