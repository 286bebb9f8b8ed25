/*
 * Fetches the messages and notifications view models from a ViewModelStoreOwner's store. The owner
 * gets the same instance on each request, created the first time it asks.
 */
package com.tormedex.msgdrops.framework.project.extensions.view

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.database.viewmodel.MessagesViewModel
import com.tormedex.msgdrops.framework.project.database.viewmodel.NotificationsViewModel

fun ViewModelStoreOwner.getMessagesViewModel(): MessagesViewModel {
    return ViewModelProvider(this)[MessagesViewModel::class.java]
}

fun ViewModelStoreOwner.getNotificationsViewModel(): NotificationsViewModel {
    return ViewModelProvider(this)[NotificationsViewModel::class.java]
}
