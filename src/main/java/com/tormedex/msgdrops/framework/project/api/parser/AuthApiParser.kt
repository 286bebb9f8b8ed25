/*
 * Wraps AuthApiManager registration calls so callers receive a User instead of raw JSON. Each
 * public method builds a new AuthApiManager and passes its failure callback through unchanged. The
 * success JSONObject goes through successUser, which converts it, stores it in the UserManager
 * singleton and then hands it to the caller.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import com.tormedex.msgdrops.framework.project.api.manager.routes.AuthApiManager
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.toUser
import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import com.tormedex.msgdrops.framework.project.model.User
import org.json.JSONObject

class AuthApiParser {

    /**
     * Email, phone and confirmation registration all call the same register method. The only
     * difference is the RegisterInfo the caller passes in.
     */
    fun registerByEmail(
        info: RegisterInfo,
        success: (user: User) -> Unit,
        failure: (error: LocalError) -> Unit,
    ) = AuthApiManager().register(
        info,
        success = { successUser(it, success) },
        failure = failure,
    )

    fun registerByPhone(
        info: RegisterInfo,
        success: (user: User) -> Unit,
        failure: (error: LocalError) -> Unit,
    ) = AuthApiManager().register(
        info,
        success = { successUser(it, success) },
        failure = failure,
    )

    fun registerBySocial(
        success: (user: User) -> Unit,
        failure: (error: LocalError) -> Unit,
    ) = AuthApiManager().registerBySocial(
        success = { successUser(it, success) },
        failure = failure,
    )

    fun registerForConfirmation(
        registerInfo: RegisterInfo,
        success: (user: User) -> Unit,
        error: (error: LocalError) -> Unit,
    ) = AuthApiManager().register(
        registerInfo,
        success = { successUser(it, success) },
        failure = error,
    )

    private fun successUser(element: JSONObject, success: (user: User) -> Unit) {
        val user = element.toUser()
        // The user is stored before success is called, so UserManager already holds it when the
        // caller's callback begins.
        UserManager.getInstance().updateUser(user)
        success(user)
    }
}
