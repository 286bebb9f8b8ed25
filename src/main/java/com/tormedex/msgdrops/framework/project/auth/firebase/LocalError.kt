/*
 * Models an app error as a code key plus a title and a user-facing message, and lists the app's
 * keys as constants. Building a LocalError with only a code fills its message once, in init, from
 * getMessageFromLocalErrorCode on that code; a non-blank message passed by the caller is kept as
 * given. The companion groups keys into Firebase Auth, social login, storage, a catch-all unknown
 * key and server API responses.
 */
package com.tormedex.msgdrops.framework.project.auth.firebase

import com.tormedex.msgdrops.framework.project.extensions.getMessageFromLocalErrorCode

/**
 * errorCode is fixed after construction, while title and localizedMessage are vars that callers
 * may overwrite later; title is never filled automatically and stays empty unless passed or set.
 */
class LocalError(
    val errorCode: String,
    var title: String = "",
    var localizedMessage: String = ""
) {

    init {
        // isBlank treats whitespace-only text like an empty string, so passing "  " also triggers
        // the lookup.
        if (localizedMessage.isBlank()) {
            localizedMessage = errorCode.getMessageFromLocalErrorCode()
        }
    }

    /**
     * For code auth_error_wrong_password and message Wrong password this yields ERROR:
     * code=auth_error_wrong_password - message=Wrong password.
     */
    override fun toString(): String {
        return "ERROR: code=$errorCode - message=$localizedMessage"
    }

    /**
     * Values are lower-case snake-case keys; the AUTH_ ones repeat the names of
     * FirebaseAuthError's first sixteen codes, while that object's TOO_MANY_REQUESTS, UNKNOWN,
     * NO_SIGNED_IN_USER, NETWORK_ERROR and FIRESTORE_ERROR have no AUTH_ counterpart here.
     */
    companion object {
        //** Firebase Auth Errors */

        const val AUTH_WEAK_PASSWORD = "auth_error_weak_password"
        const val AUTH_EMAIL_ALREADY_IN_USE = "auth_error_email_already_in_use"
        const val AUTH_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL =
            "auth_error_account_exists_with_different_credential"
        const val AUTH_CREDENTIAL_ALREADY_IN_USE = "auth_error_credential_already_in_use"
        const val AUTH_INVALID_CUSTOM_TOKEN = "auth_error_invalid_custom_token"
        const val AUTH_CUSTOM_TOKEN_MISMATCH = "auth_error_custom_token_mismatch"
        const val AUTH_INVALID_CREDENTIAL = "auth_error_invalid_credential"
        const val AUTH_INVALID_EMAIL = "auth_error_invalid_email"
        const val AUTH_WRONG_PASSWORD = "auth_error_wrong_password"
        const val AUTH_USER_MISMATCH = "auth_error_user_mismatch"
        const val AUTH_REQUIRES_RECENT_LOGIN = "auth_error_requires_recent_login"
        const val AUTH_USER_DISABLED = "auth_error_user_disabled"
        const val AUTH_USER_TOKEN_EXPIRED = "auth_error_user_token_expired"
        const val AUTH_USER_NOT_FOUND = "auth_error_user_not_found"
        const val AUTH_INVALID_USER_TOKEN = "auth_error_invalid_user_token"
        const val AUTH_OPERATION_NOT_ALLOWED = "auth_error_operation_not_allowed"

        //** Social Errors*/
        const val AUTH_ERROR_LOGIN_GOOGLE: String = "auth_error_login_google"
        /**
         * The Facebook flow raises AUTH_ERROR_LOGIN_FACEBOOK for cancel, SDK error and a null
         * profile response alike, so this key alone does not tell those cases apart.
         */
        const val AUTH_ERROR_LOGIN_FACEBOOK: String = "auth_error_login_facebook"

        //** Storage Errors */
        const val ERROR_UPLOAD_FILE: String = "error_upload_file"

        //** Unknown Error */
        const val UNKNOWN_ERROR: String = "unknown_error"

        //** Api Errors */

        const val API_INVALID_UID = "api_invalid_uid"
        const val API_INVALID_OR_MISSING_USERNAME = "api_invalid_or_missing_username"
        const val API_USERNAME_ALREADY_EXISTS = "api_username_already_exists"
        const val API_USER_NOT_FOUND = "api_user_not_found"
        const val API_USER_ACCOUNT_DISABLED = "api_user_account_disabled"
        const val API_BLOCKED_CONTENT = "api_blocked_content"
        const val API_DISABLED = "api_api_disabled"
        const val API_FAILED_SEND_REQUEST = "api_failed_send_request"
        const val API_SERVER_ERROR = "api_server_error"
        /**
         * The four message-create keys each name one missing field: category, text, location or
         * visibility.
         */
        const val API_MESSAGE_CREATE_CATEGORY_MISSING = "api_message_create_category_missing"
        const val API_MESSAGE_CREATE_TEXT_MISSING = "api_message_create_text_missing"
        const val API_MESSAGE_CREATE_LOCATION_MISSING = "api_message_create_location_missing"
        const val API_MESSAGE_CREATE_VISIBILITY_MISSING = "api_message_create_visibility_missing"
        const val API_MESSAGE_NOT_FOUND = "api_message_not_found"
        const val API_MESSAGE_UNAUTHORIZED_ACCESS = "api_message_unauthorized_access"
        const val API_MESSAGE_UNAUTHORIZED_DELETE = "api_message_unauthorized_delete"
        const val API_MESSAGE_NOT_INVITED = "api_message_not_invited"
        const val API_PAGINATION_INVALID_PAGE_LIMIT = "api_pagination_invalid_page_limit"
        const val API_PAGINATION_INVALID_PAGE_NUMBER = "api_pagination_invalid_page_number"
        const val API_REQUEST_INVALID_BODY = "api_request_invalid_body"
        const val API_PROFILE_PHOTO_UPDATE_REJECTED = "api_profile_photo_update_rejected"
        const val API_UNAUTHORIZED_ACCESS = "api_unauthorized_access"
        const val API_AUTHENTICATION_ID_TOKEN_MISSING = "api_authentication_missing_id_token"

    }
}
