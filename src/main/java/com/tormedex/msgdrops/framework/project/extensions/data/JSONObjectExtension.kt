/*
 * Converts org.json JSONObject values into the app's model types with Moshi, and pretty-prints any
 * value with Gson. Every converter follows the same path: log the raw JSON through SLog.d, get an
 * adapter from ApiClient.moshi, write the object back to a string and parse that string into the
 * target class. Nothing here catches errors, so Moshi's parse errors propagate and a null result
 * throws at the !!.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.NewMessage
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.model.Report
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.model.moderation.ContentModerationReview
import com.tormedex.msgdrops.framework.project.model.page.ContentModerationReviewPage
import com.tormedex.msgdrops.framework.project.model.page.LocationsPage
import com.tormedex.msgdrops.framework.project.model.page.MessagesPage
import com.tormedex.msgdrops.framework.project.model.page.NotificationsPage
import com.tormedex.msgdrops.framework.project.model.page.ProfilesPage
import com.tormedex.msgdrops.framework.project.model.page.ReportsPage
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 * This has no backing field, so every read calls getMoshi() again. Each converter below reads it
 * once per call.
 */
val ApiClient.moshi: Moshi get() = getMoshi()

/**
 * Only the erased class T::class.java reaches Moshi, so a generic T such as List<User> loses its
 * type argument.
 */
inline fun <reified T> JSONObject.toObject(): T {
    SLog.d("JSON HERE: $this")
    val adapter = ApiClient.moshi.adapter(T::class.java)
    return adapter.fromJson(this.toString())!!
}

/**
 * Each value of the object becomes one list item and the keys are dropped, so
 * {"a":{...},"b":{...}} yields two items. A value that is not a JSON object makes getJSONObject
 * throw JSONException.
 */
inline fun <reified T> JSONObject.toObjectList(): List<T> {

    val mutableListOf : MutableList<T> = mutableListOf()

    val adapter = ApiClient.moshi.adapter(T::class.java)

    // The values of this object, in key order; null when the object is empty
    val jsonArray = this.toJSONArray(this.names()) ?: return mutableListOf

    repeat(jsonArray.length()) {

        // Each element is written out and parsed on its own. An element that parses to null is
        // skipped, so the list can be shorter than the object.
        adapter.fromJson(jsonArray.getJSONObject(it).toString())?.let { item ->

            mutableListOf.add(item)
        }
    }

    return mutableListOf
}

/**
 * The builder adds no adapters of its own here, and the converters in this file use
 * ApiClient.moshi rather than this.
 */
fun newMoshi(): Moshi {
    return Moshi.Builder().build()
}

/**
 * This uses Gson, not Moshi, so its output follows Gson's defaults, which leave out null fields. A
 * new Gson is built on every call.
 */
fun Any.toPrettyJSONString(): String {

    return GsonBuilder().setPrettyPrinting().create().toJson(this)
}

/**
 * This works like toObject with the class fixed. The JsonElement functions of the same name in
 * this package are told apart by receiver type.
 */
fun JSONObject.toNotification(): Notification {
    SLog.d("JSON HERE: $this")
    val adapter = ApiClient.moshi.adapter(Notification::class.java)
    return adapter.fromJson(this.toString())!!

}

fun JSONObject.toNotificationPage(): NotificationsPage {

    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(NotificationsPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toContentModerationReviewPage(): ContentModerationReviewPage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(ContentModerationReviewPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toContentModerationReview(): ContentModerationReview {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(ContentModerationReview::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toUser(): User {

    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(User::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toMessageDrop(): MessageDrop {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(MessageDrop::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toMessagePage(): MessagesPage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(MessagesPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toReportsPage(): ReportsPage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(ReportsPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toLocationsPage(): LocationsPage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(LocationsPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toNewMessage(): NewMessage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(NewMessage::class.java)

    return adapter.fromJson(this.toString())!!
}


fun JSONObject.toProfile(): Profile {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(Profile::class.java)

    return adapter.fromJson(this.toString())!!

}

fun JSONObject.toProfilesPage(): ProfilesPage {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(ProfilesPage::class.java)

    return adapter.fromJson(this.toString())!!
}

fun JSONObject.toReport(): Report {
    SLog.d("JSON HERE: $this")

    val adapter = ApiClient.moshi.adapter(Report::class.java)

    return adapter.fromJson(this.toString())!!
}
