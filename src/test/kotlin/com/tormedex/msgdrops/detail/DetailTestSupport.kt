package com.tormedex.msgdrops.detail

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.tormedex.msgdrops.framework.project.api.manager.routes.MessagesApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.model.request.MessageCreateRequest
import com.tormedex.msgdrops.mapdrop.HOME_LAT
import com.tormedex.msgdrops.mapdrop.HOME_LNG
import com.tormedex.msgdrops.mapdrop.descendants
import com.tormedex.msgdrops.mapdrop.startServices
import com.tormedex.msgdrops.mapdrop.waitFor
import com.tormedex.msgdrops.mapdrop.signIn
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.OptionsDialogFragment
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog

private var names = 0

/** A username no earlier test used: the Auth stand-in keeps its accounts for the whole test class. */
fun uniqueName(base: String) = base + ++names

/** Signs in as [username] and registers again, as the welcome screen does after a log-in. */
fun signInRegistered(username: String) {
    signIn(username)
    answer<Any>("register of $username") { s, f ->
        AuthApiParser().registerByEmail(RegisterInfo(username = username, firstName = username, lastName = "Test"), { s(it) }, f)
    }
}

/** The backend serving and the intro already seen, as on a second start. */
fun startDetailServices() {
    startServices()
    AppPrefs.instance.showIntro = false
    // The database object outlives a test within its class; a new start has none of the last test's rows.
    kotlin.concurrent.thread { AppDatabase.getDatabase().clearAllTables() }.join()
}

/** Calls a route of the backend as the signed-in user and waits for its answer. */
fun <T> answer(what: String, call: ((T) -> Unit, (LocalError) -> Unit) -> Unit): T {
    var result: Result<T>? = null
    call({ result = Result.success(it) }, { result = Result.failure(AssertionError("$what: ${it.errorCode}")) })
    waitFor(what) { result != null }
    return result!!.getOrThrow()
}

/** The error code the backend answers [call] with. */
fun errorCode(what: String, call: ((JSONObject) -> Unit, (LocalError) -> Unit) -> Unit): String {
    var code: String? = null
    call({ code = "none" }, { code = it.errorCode })
    waitFor(what) { code != null }
    return code!!
}

fun backendMessage(id: String): JSONObject = answer("message $id") { s, f -> MessagesApiManager().getMessage(id, s, f) }

/** The signed-in user drops a message at home shared with [usernames]; returns its id. */
fun dropSharedWith(text: String, vararg usernames: String, visibility: String = "public", mediaType: String? = null): String {
    val id = answer<JSONObject>("message id") { s, f -> MessagesApiManager().newMessageId(s, f) }.getString("id")
    answer<JSONObject>("message $text") { s, f ->
        MessagesApiManager().createMessage(id, MessageCreateRequest(mediaType, text, LatLng(HOME_LAT, HOME_LNG),
            visibility, "fun", usernames.toList()), s, f)
    }
    return id
}

private fun FragmentManager.allFragments(): List<Fragment> =
    fragments.flatMap { listOf(it) + it.childFragmentManager.allFragments() }

inline fun <reified F : Fragment> FragmentActivity.shown(): F? =
    supportFragmentManager.let { fm -> fm.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments } }
        .filterIsInstance<F>().lastOrNull { it.isAdded }

fun FragmentActivity.optionsSheet(): OptionsDialogFragment? =
    supportFragmentManager.allFragments().filterIsInstance<OptionsDialogFragment>().lastOrNull { it.isAdded }

fun View.texts(): List<String> = (listOf(this) + descendants()).filterIsInstance<TextView>()
    .filter { it.isShown }.map { it.text.toString() }

/** Taps the visible view of [root] that shows [text]. */
fun tapText(root: View, text: String) {
    val views = (listOf(root) + root.descendants()).filterIsInstance<TextView>()
    (views.firstOrNull { it.text.toString().equals(text, ignoreCase = true) } ?: error("no '$text' in ${views.map { it.text }}")).performClick()
}

/** The dialog on screen, as ShadowDialog keeps it. */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
