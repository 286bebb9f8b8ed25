/*
 * Wraps ProfileApiManager calls. Both lookups map the result with toProfile, record the profile's
 * username through UserPrefs.addShareWithUsername, save the profile when an owner is given, and
 * then call success. follow and unfollow only report completion. In the lookups, failure is
 * optional.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import androidx.lifecycle.ViewModelStoreOwner
import com.tormedex.msgdrops.framework.project.api.manager.routes.ProfileApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.saveProfile
import com.tormedex.msgdrops.framework.project.extensions.data.toProfile
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs

class ProfileApiParser {
    /**
     * act and failure default to null: with no owner nothing is saved, and with no failure
     * callback any error is dropped silently.
     */
    fun get(uid: String, act: ViewModelStoreOwner? = null, failure: ((err: LocalError) -> Unit)? = null, success: (Profile) -> Unit) {
        ProfileApiManager().get(uid, { obj ->
            obj.toProfile().apply {
                UserPrefs.getInstance().addShareWithUsername(username)
                // The profile is saved only when act is non-null.
                act?.let { saveProfile(it) }
                success(this)
            }
        }, { error -> failure?.let { it(error) } })
    }

    fun getByUsername(username: String, act: ViewModelStoreOwner? = null, failure: ((err: LocalError) -> Unit)? = null, success: (Profile) -> Unit) {
        ProfileApiManager().getByUsername(username, { obj ->
            obj.toProfile().apply {
                // this.username is needed because the username parameter shadows the profile's
                // property inside apply; without it the queried string would be recorded instead
                // of the returned profile's username.
                UserPrefs.getInstance().addShareWithUsername(this.username)
                act?.let { saveProfile(it) }
                success(this)
            }
        }, { error -> failure?.let { it(error) } })
    }

    fun follow(uid: String, success: () -> Unit, failure: (err: LocalError) -> Unit) {
        // The manager's result is discarded, and success is called with no arguments.
        ProfileApiManager().follow(uid, { success() }, { failure(it) })
    }

    fun unfollow(uid: String, success: () -> Unit, failure: (err: LocalError) -> Unit) {
        ProfileApiManager().unfollow(uid, { success() }, { failure(it) })
    }
}
