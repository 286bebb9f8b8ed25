/*
 * Writes Profile objects through the ProfileViewModel scoped to the given owner, either one at a
 * time or as a list, forwarding an optional callback that receives a row id.
 */
package com.tormedex.msgdrops.framework.project.extensions.data

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.database.viewmodel.ProfileViewModel
import com.tormedex.msgdrops.framework.project.model.Profile
import kotlinx.coroutines.Job

/**
 * The returned coroutine Job lets the caller join or cancel the single write.
 */
fun Profile.saveProfile(act: ViewModelStoreOwner, callback: ((rowId: Long) -> Unit)? = null): Job {
    val db = ViewModelProvider(act)[ProfileViewModel::class.java]
    return db.insert(this, callback)
}

fun List<Profile>.saveMessages(act: ViewModelStoreOwner, callback: ((rowId: Long) -> Unit)? = null) {
    val db = ViewModelProvider(act)[ProfileViewModel::class.java]
    db.insertAll(this, callback)
}
