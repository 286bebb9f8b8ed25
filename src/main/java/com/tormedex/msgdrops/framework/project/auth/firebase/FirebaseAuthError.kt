/*
 * Collects error-code strings as constants in one object, with no logic of its own. Most values
 * are the constant's name with an ERROR_ prefix, such as WEAK_PASSWORD holding
 * ERROR_WEAK_PASSWORD. The sixteen from WEAK_PASSWORD to OPERATION_NOT_ALLOWED share their names
 * with the AUTH_ keys in LocalError.
 */
package com.tormedex.msgdrops.framework.project.auth.firebase

object FirebaseAuthError {

    const val WEAK_PASSWORD = "ERROR_WEAK_PASSWORD"
    const val EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE"
    const val ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL"
    const val CREDENTIAL_ALREADY_IN_USE = "ERROR_CREDENTIAL_ALREADY_IN_USE"
    const val INVALID_CUSTOM_TOKEN = "ERROR_INVALID_CUSTOM_TOKEN"
    const val CUSTOM_TOKEN_MISMATCH = "ERROR_CUSTOM_TOKEN_MISMATCH"
    const val INVALID_CREDENTIAL = "ERROR_INVALID_CREDENTIAL"
    const val INVALID_EMAIL = "ERROR_INVALID_EMAIL"
    const val WRONG_PASSWORD = "ERROR_WRONG_PASSWORD"
    const val USER_MISMATCH = "ERROR_USER_MISMATCH"
    const val REQUIRES_RECENT_LOGIN = "ERROR_REQUIRES_RECENT_LOGIN"
    const val USER_DISABLED = "ERROR_USER_DISABLED"
    const val USER_TOKEN_EXPIRED = "ERROR_USER_TOKEN_EXPIRED"
    const val USER_NOT_FOUND = "ERROR_USER_NOT_FOUND"
    const val INVALID_USER_TOKEN = "ERROR_INVALID_USER_TOKEN"
    const val OPERATION_NOT_ALLOWED = "ERROR_OPERATION_NOT_ALLOWED"
    const val TOO_MANY_REQUESTS = "ERROR_TOO_MANY_REQUESTS"
    const val UNKNOWN = "ERROR_UNKNOWN"
    const val NO_SIGNED_IN_USER = "ERROR_NO_SIGNED_IN_USER"

    /**
     * These two are not named after their values: NETWORK_ERROR holds ERROR_NETWORK and
     * FIRESTORE_ERROR holds ERROR_FIRESTORE, so match on the constant rather than on a guessed
     * spelling.
     */
    const val NETWORK_ERROR = "ERROR_NETWORK"
    const val FIRESTORE_ERROR = "ERROR_FIRESTORE"


}
