/*
 * Pairs an error code with a message and keeps the known code strings as constants, grouped under
 * authentication, user profile, messages and generic headings. To match a received code, compare
 * errorCode with these strings by value.
 */
package com.tormedex.msgdrops.framework.project.api.util

/**
 * Both fields are var and unchecked: a code absent from the constants below is stored as given,
 * and either field can be replaced after construction.
 */
class ServerApiError(var errorCode: String, var errorMessage: String) {

    /**
     * const values are inlined into Kotlin callers at compile time, so a changed string here takes
     * effect only in code that is recompiled; each string must match the received code exactly.
     */
    companion object {

        //Authentication
        const val AUTHENTICATION_ID_TOKEN_MISSING: String = "authentication_missing_id_token"

        //User Profile
        const val INVALID_UID: String = "invalid_uid"
        const val USER_NOT_FOUND: String = "user_not_found"
        const val USERNAME_ALREADY_EXISTS: String = "username_already_exists"
        const val USER_ACCOUNT_DISABLED: String = "user_account_disabled"
        const val INVALID_OR_MISSING_USERNAME: String = "invalid_or_missing_username"
        const val PROFILE_PHOTO_UPDATE_REJECTED: String = "profile_photo_update_rejected"

        //Messages
        const val MESSAGE_NOT_FOUND: String = "message_not_found"
        const val MESSAGE_NOT_INVITED: String = "message_not_invited"
        const val MESSAGE_UNAUTHORIZED_DELETE: String = "message_unauthorized_delete"
        const val MESSAGE_UNAUTHORIZED_ACCESS: String = "message_unauthorized_access"
        const val MESSAGE_USERNAME_NOT_FOUND: String = "message_username_not_found"
        const val MESSAGE_CREATE_TEXT_MISSING: String = "message_create_text_missing"
        const val MESSAGE_CREATE_LOCATION_MISSING: String = "message_create_location_missing"
        const val MESSAGE_CREATE_CATEGORY_MISSING: String = "message_create_category_missing"
        const val MESSAGE_CREATE_VISIBILITY_MISSING: String = "message_create_visibility_missing"

        //Generic
        const val FAILED_SEND_REQUEST: String = "failed_send_request"
        const val SERVER_ERROR: String = "server_error"
        const val API_DISABLED: String = "api_disabled"
        const val REQUEST_INVALID_BODY: String = "request_invalid_body"
        const val UNAUTHORIZED_ACCESS: String = "unauthorized_access"
        const val PAGINATION_INVALID_PAGE_NUMBER: String = "pagination_invalid_page_number"
        const val PAGINATION_INVALID_PAGE_LIMIT: String = "pagination_invalid_page_limit"
        const val BLOCKED_CONTENT: String = "blocked_content"
    }
}
