/*
 * Wraps user-related network calls behind typed callbacks. Each method builds a new
 * UserApiManager, forwards its arguments, and turns the raw success payload into a User, a
 * ProfilesPage or two booleans before calling the caller's success lambda. Errors pass through
 * unchanged. In update, blockUser and unblockUser the failure callback is optional, and errors are
 * dropped when it is null. Only getMe also hands the fetched user to the UserManager singleton,
 * and the class keeps no state between calls.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import com.tormedex.msgdrops.framework.project.api.manager.routes.UserApiManager
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.toProfilesPage
import com.tormedex.msgdrops.framework.project.extensions.data.toUser
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.model.UserUpdate
import com.tormedex.msgdrops.framework.project.model.page.ProfilesPage

class UserApiParser {

    /**
     * The order is convert, then store in UserManager, then call success, so the shared user is
     * updated before the caller hears of it.
     */
    fun getMe(success: (User) -> Unit, failure: (LocalError) -> Unit) {
        UserApiManager().getMe(
            success = {
                val user = it.toUser()
                UserManager.getInstance().updateUser(user)
                success(user)
            },
            failure = {
                failure(it)
            }
        )
    }

    fun checkUsername(
        username: String,
        success: (Boolean, Boolean) -> Unit,
        failure: (LocalError) -> Unit,
    ) {
        // The success lambda gets the "exists" flag first and the "valid" flag second. Both are
        // Boolean, so swapping the parameters at a call site would compile and silently mix them
        // up.
        UserApiManager().checkUsername(
            username = username,
            success = {
                val exists = it.getBoolean("exists")
                val valid = it.getBoolean("valid")
                success(exists, valid)
            },
            failure = {
                failure(it)
            }
        )
    }

    /**
     * Unlike getMe, the converted user is not passed to UserManager here.
     */
    fun update(data: UserUpdate, success: (User) -> Unit, failure: ((LocalError) -> Unit)? = null) {
        UserApiManager().update(
            data = data,
            success = { success(it.toUser()) },
            failure = { failure?.invoke(it) }
        )
    }

    fun getFollowers(
        nPage: Int,
        nItems: Int,
        success: (ProfilesPage) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        // nPage and nItems are forwarded without checks, and the page is built by toProfilesPage.
        UserApiManager().getFollowers(
            nPage = nPage,
            nItems = nItems,
            success = {
                val page = it.toProfilesPage()
                success(page)
            },
            failure = {
                failure(it)
            }
        )
    }

    fun getBlockedUsers(
        nPage: Int,
        nItems: Int,
        success: (ProfilesPage) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        UserApiManager().getBlockedUsers(
            nPage = nPage,
            nItems = nItems,
            success = {
                val page = it.toProfilesPage()
                success(page)
            },
            failure = {
                failure(it)
            }
        )
    }

    /**
     * The response body is ignored, and success receives no arguments.
     */
    fun blockUser(uid: String, success: () -> Unit, failure: ((LocalError) -> Unit)? = null) {
        UserApiManager().blockUser(
            uid = uid,
            success = { success() },
            failure = {
                failure?.invoke(it)
            }
        )
    }

    fun unblockUser(uid: String, success: () -> Unit, failure: ((LocalError) -> Unit)? = null) {
        UserApiManager().unblockUser(
            uid = uid,
            success = { success() },
            failure = {
                failure?.invoke(it)
            }
        )
    }
}
