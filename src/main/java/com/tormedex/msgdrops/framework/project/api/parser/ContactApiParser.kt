/*
 * Forwards a support-contact request to a new ContactApiManager and re-wraps both callbacks.
 * Success carries no data, so callers learn only that it succeeded or receive a LocalError.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import com.tormedex.msgdrops.framework.project.api.manager.routes.ContactApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.request.ContactSupportRequest

class ContactApiParser {

    fun contactSupport(
        data: ContactSupportRequest,
        success: () -> Unit,
        failure: (error: LocalError) -> Unit,
    ) {
        ContactApiManager().contactSupport(
            data,
            success = {
                success()
            },
            failure = { failure(it) },
        )
    }
}
