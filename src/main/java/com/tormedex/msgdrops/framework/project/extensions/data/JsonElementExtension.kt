/*
 * Gson counterparts of the JSONObject converters. Each one reads an already-parsed JsonElement
 * tree straight into a model, with no round trip through a string, and calls newGson() again on
 * every call.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.NewMessage
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.shaji.kotlina.extension.generic.json.newGson

fun JsonElement.toNotification(): Notification {

    return newGson().fromJson(this, Notification::class.java)

}

fun JsonElement.toNotificationPage(): Page<Notification> {
    // Page is read with its full generic type, so its items are parsed as notifications.
    return newGson().fromJson(this, object : TypeToken<Page<Notification>>() {}.type)
}

fun JsonElement.toUser(): User {
    return newGson().fromJson(this, User::class.java)
}

fun JsonElement.toMessageDrop(): MessageDrop {
    return newGson().fromJson(this, MessageDrop::class.java)
}

/**
 * This returns the generic Page<MessageDrop>, not the MessagesPage that JSONObject.toMessagePage
 * returns, so the result type depends on the receiver.
 */
fun JsonElement.toMessagePage(): Page<MessageDrop> {
    return newGson().fromJson(this, object : TypeToken<Page<MessageDrop>>() {}.type)
}

fun JsonElement.toNewMessage(): NewMessage {
    return newGson().fromJson(this, NewMessage::class.java)
}

fun JsonElement.toProfile(): Profile {
    return newGson().fromJson(this, Profile::class.java)
}
