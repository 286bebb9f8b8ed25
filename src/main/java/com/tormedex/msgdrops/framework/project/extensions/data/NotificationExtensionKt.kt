/*
 * Turns a Notification's activityType string into its display text, icon, background colour and
 * click action, and replaces the stored notification list. The four per-notification functions
 * each switch on activityType, and any type without a matching branch gets a default: empty text,
 * -1 for the icon, the primary colour, or no action on click. saveNotifications clears the
 * NotificationsViewModel store and then inserts the given list. Clicks on message-related types
 * show the message's options, reading it from the local store first and calling the API only when
 * no local copy is found.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.database.viewmodel.NotificationsViewModel
import com.tormedex.msgdrops.framework.project.extensions.getString
import com.tormedex.msgdrops.framework.project.extensions.goToMyProfile
import com.tormedex.msgdrops.framework.project.extensions.goToPublicProfile
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.model.Notification

/**
 * Forwards to the Int.getString extension, spreading args so each branch below can pass its format
 * arguments the same way Context.getString takes them.
 */
private fun getString(resId: Int, vararg args: Any) = resId.getString(*args)

fun Notification.getMarkdownText(): String {
    // Logs the raw type on every call, including types that end up with no text.
    SLog.d("ACTIVITY TYPE ${activityType}")
    when (activityType) {
        "my_message_pickedup" -> {
            // Types about another user pass sender.username as the format argument; "new_follower"
            // from sender alice formats its string with "alice".
            return getString(R.string.notification_my_message_pickedup, sender.username)
        }
        "my_message_rejected" -> {
            // Types about the user's own message or the moderator take no format arguments.
            return getString(R.string.notification_my_message_rejected)
        }
        "my_message_in_review" -> {
            return getString(R.string.notification_my_message_in_review)
        }
        "new_message_nearby" -> {
            return getString(R.string.notification_new_message_nearby)
        }
        "new_follower" -> {
            return getString(R.string.notification_new_follower, sender.username)
        }
        "private_unread_message_nearby" -> {
            return getString(R.string.notification_unread_message_nearby, sender.username)
        }
        "moderator_message_review" -> {
            return getString(R.string.notification_moderator_message_review)
        }
        "new_message_ifollow" -> {
            return getString(R.string.notification_new_message_ifollow, sender.username)
        }
        "my_message_visible" -> {
            return getString(R.string.notification_my_message_visible)
        }
        "new_message_shared_with" -> {
            return getString(R.string.notification_new_message_shared_with, sender.username)
        }
    }
    // Any type not listed above, or a null activityType, yields an empty string rather than an
    // error.
    return ""
}

@DrawableRes
fun Notification.getActivityTypeIcon() : Int {
    when (activityType) {
        "my_message_pickedup" -> {
            // "my_message_pickedup" reuses the visible-message icon, and
            // "moderator_message_review" below reuses the in-review icon.
            return R.drawable.ic_notification_my_message_visible
        }
        "my_message_rejected" -> {
            return R.drawable.ic_notification_my_message_rejected
        }
        "my_message_in_review" -> {
            return R.drawable.ic_notification_my_message_in_review
        }
        "new_follower" -> {
            return R.drawable.ic_notification_new_follower
        }
        "private_unread_message_nearby" -> {
            return R.drawable.ic_notification_private_unread_message_nearby
        }
        "moderator_message_review" -> {
            return R.drawable.ic_notification_my_message_in_review
        }
        "new_message_ifollow" -> {
            return R.drawable.ic_notification_new_message_ifollow
        }
        "my_message_visible" -> {
            return R.drawable.ic_notification_my_message_visible
        }
        "new_message_shared_with" -> {
            return R.drawable.ic_notification_new_message_shared_with
        }
    }
    // Returned for every type not matched above, including "new_message_nearby", which has text
    // but no icon branch.
    return -1
}

/**
 * Only three types get their own colour and all others share colorPrimary, so adding a type here
 * changes its background and nothing else.
 */
fun Notification.getTypeBackgroundColor(ctx: Context): Int {
    when (activityType) {
        "moderator_message_review" -> {
            return ctx.getColor(R.color.purple)
        }
        "my_message_in_review" -> {
            return ctx.getColor(R.color.orange)
        }
        "my_message_rejected" -> {
            return ctx.getColor(R.color.red)
        }
    }
    return ctx.getColor(R.color.colorPrimary)
}

fun List<Notification>.saveNotifications(act: ViewModelStoreOwner) {
    // ViewModelProvider returns the NotificationsViewModel scoped to act, creating it on the first
    // request and reusing it after that.
    val db = ViewModelProvider(act)[NotificationsViewModel::class.java]
    // The insert is issued from the callback given to deleteAll, so it runs only when deleteAll
    // invokes that callback; for an empty list the old rows are still deleted and nothing is
    // inserted.
    db.deleteAll {
        if (isNotEmpty()) {
            db.insertAll(this)
        }
    }
}

/**
 * A notification with a null message, or a type with no branch here such as
 * "private_unread_message_nearby", does nothing on click.
 */
fun Notification.click(activity: AppCompatActivity) {
    when (activityType) {
        "my_message_pickedup" -> {
            // Use the locally stored message if present, otherwise fetch it
            message?.let {
                // The lookup is by message id; a null result falls through to MessagesApiParser,
                // and an API failure shows the error_getting_message toast.
                val mgsViewModel = activity.getMessagesViewModel()
                mgsViewModel.get(it.id) { drop ->
                    drop?.let { msg -> msg.showMessageOptions(activity, {}) }
                        ?: MessagesApiParser().getMessage(activity, it.id, onDone = { msg -> msg.showMessageOptions(activity, {}) },
                            onError = { longToast(R.string.error_getting_message) }
                        )
                }
            }
        }
        "my_message_rejected" -> {
            /* nothing to click here */
        }
        "my_message_in_review" -> {
            // Same local-then-API lookup as the pickedup branch.
            message?.let {
                val mgsViewModel = activity.getMessagesViewModel()
                mgsViewModel.get(it.id) { drop ->
                    drop?.let { msg -> msg.showMessageOptions(activity, {}) }
                        ?: MessagesApiParser().getMessage(activity, it.id, onDone = { msg -> msg.showMessageOptions(activity, {}) },
                            onError = { longToast(R.string.error_getting_message) }
                        )
                }
            }
        }
        "new_follower" -> {
            //Send to public profile
            activity.goToPublicProfile(sender.uid)
        }
        "moderator_message_review" -> {
            // Send to profile-activity
            activity.goToMyProfile()
        }
        "new_message_ifollow" -> {
            // Same local-then-API lookup as the pickedup branch.
            message?.let {
                val mgsViewModel = activity.getMessagesViewModel()
                mgsViewModel.get(it.id) { drop ->
                    drop?.let { msg -> msg.showMessageOptions(activity, {}) }
                        ?: MessagesApiParser().getMessage(activity, it.id, onDone = { msg -> msg.showMessageOptions(activity, {}) },
                            onError = { longToast(R.string.error_getting_message) }
                        )
                }
            }
        }
        "my_message_visible" -> {
            // Same local-then-API lookup as the pickedup branch.
            message?.let {
                val mgsViewModel = activity.getMessagesViewModel()
                mgsViewModel.get(it.id) { drop ->
                    drop?.let { msg -> msg.showMessageOptions(activity, {}) }
                        ?: MessagesApiParser().getMessage(activity, it.id, onDone = { msg -> msg.showMessageOptions(activity, {}) },
                            onError = { longToast(R.string.error_getting_message) }
                        )
                }
            }
        }
        "new_message_shared_with" -> {
            // Same local-then-API lookup as the pickedup branch.
            message?.let {
                val mgsViewModel = activity.getMessagesViewModel()
                mgsViewModel.get(it.id) { drop ->
                    drop?.let { msg -> msg.showMessageOptions(activity, {}) }
                        ?: MessagesApiParser().getMessage(activity, it.id, onDone = { msg -> msg.showMessageOptions(activity, {}) },
                            onError = { longToast(R.string.error_getting_message) }
                        )
                }
            }
        }
    }
}
