/*
 * Reads one Profile or MessageDrop from the local store through view models scoped to the
 * receiving owner. Results are delivered to a callback rather than returned, and the value may be
 * null, so callers must handle the absent case.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.database.viewmodel.MessagesViewModel
import com.tormedex.msgdrops.framework.project.database.viewmodel.ProfileViewModel
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Profile

/**
 * Looks the profile up by uid; getProfileByUsernameLocal below does the same by username through a
 * different view-model query.
 */
fun ViewModelStoreOwner.getProfileLocal(uid: String, callback: (Profile?) -> Unit) {
    val profileViewModel: ProfileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
    profileViewModel.get(uid) { profile ->
        callback(profile)
    }
}

fun ViewModelStoreOwner.getProfileByUsernameLocal(username: String, callback: (Profile?) -> Unit) {
    val profileViewModel: ProfileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
    profileViewModel.getByUsername(username) { profile ->
        callback(profile)
    }
}

/**
 * Reads from the MessagesViewModel obtained through this owner and hands the nullable result
 * straight to the caller's callback.
 */
fun ViewModelStoreOwner.getMessageLocal(msgId: String, callback: (MessageDrop?) -> Unit) {
    val messagesViewModel: MessagesViewModel = ViewModelProvider(this)[MessagesViewModel::class.java]
    messagesViewModel.get(msgId) { msg ->
        callback(msg)
    }
}
