/*
 * Holds text helpers for input validation, report-reason labels, Markdown rendering and error
 * translation. Each validator compiles its pattern on every call and needs the whole string to
 * match. Error codes from the API or from Firebase Auth are first mapped to a local cause string.
 * getMessageFromLocalErrorCode then turns that cause into a message from the app's resources, and
 * both go into one LocalError. Any code that is not mapped ends at the generic unknown_error
 * message.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.text.Spanned
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.main.App
import io.noties.markwon.Markwon
import java.util.regex.Pattern

/**
 * Needs at least one letter somewhere, a letter or digit at both ends, and no doubled dot or
 * doubled underscore. Its minimum length is four: one character from the leading run plus at least
 * one for each of the three required repeats.
 */
fun CharSequence.validateUsername(): Boolean =
    Pattern.compile("^((?=.*[a-zA-Z])([a-zA-Z0-9]+)(?:(?:[A-Za-z0-9]|(?:\\.(?!\\.))|(?:_(?!_))){0,28}(?:[A-Za-z0-9])){3,}?)$").matcher(
        this
    ).matches()


/**
 * Same rules as validateUsername, but the text must begin with a single @ that is not counted in
 * the name.
 */
fun CharSequence.validateUsernameTag(): Boolean =
    Pattern.compile("^(?:@)((?=.*[a-zA-Z])([a-zA-Z0-9]+)(?:(?:[A-Za-z0-9]|(?:\\.(?!\\.))|(?:_(?!_))){0,28}(?:[A-Za-z0-9])){3,}?)$").matcher(
        this
    ).matches()

/**
 * After the #, allows 1 to 30 letters, digits, underscores or dots. A dot cannot come first or
 * last or follow another dot, so "#a.b" passes and "#a..b" fails.
 */
fun CharSequence.validateHashtag(): Boolean =
    Pattern.compile("^(?:#)([A-Za-z0-9_](?:(?:[A-Za-z0-9_]|(?:\\.(?!\\.))){0,28}(?:[A-Za-z0-9_]))?)$").matcher(
        this
    ).matches()

/**
 * Needs at least eight characters from letters, digits and the listed symbols, with at least one
 * lowercase letter, one uppercase letter and one digit. "Abcdefg1" passes; "abcdefg1" fails for
 * lack of an uppercase letter.
 */
fun CharSequence.validatePassword(): Boolean =
    Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d@$\\-_=?!%.*#+&]{8,}$").matcher(
        this
    ).matches()

/**
 * Returns a string resource id, not text. An empty verdict means acceptable, while any unlisted
 * value falls back to other.
 */
fun String.verdictToText(): Int {
    return when (this) {
        "terrorism" -> R.string.report_reason_terrorism
        "harassment" -> R.string.report_reason_harassment
        "suicide" -> R.string.report_reason_suicide
        "hate_speech" -> R.string.report_reason_hate_speech
        "undecided" -> R.string.report_reason_undecided
        "nudity" -> R.string.report_reason_sexual_or_nudity
        "profanity" -> R.string.report_reason_profanity
        "" -> R.string.report_reason_acceptable
        "racy" -> R.string.report_reason_racy
        "spam" -> R.string.report_reason_spam
        "spoof" -> R.string.report_reason_spoof
        "medical" -> R.string.report_reason_medical
        "inappropriate" -> R.string.report_reason_inappropriate
        "violence" -> R.string.report_reason_violence
        "fake_account" -> R.string.report_reason_fake_account
        else -> R.string.report_reason_other
    }
}


/**
 * Builds a new Markwon instance from the application context on every call, then renders the
 * receiver into styled text.
 */
fun String.toMarkdown(): Spanned {
    val markwon = Markwon.create(App.instance)
    return markwon.toMarkdown(this)
}

/**
 * Auth
 */
fun String.apiErrorToLocal(): LocalError {
    // Kotlin's lowercase() ignores the device locale, so "SERVER_ERROR" always becomes
    // "api_server_error", which has its own message. "API_DISABLED" becomes "api_api_disabled".
    val cause = "api_$this".lowercase()
    return LocalError(cause, localizedMessage = cause.getMessageFromLocalErrorCode())
}

/**
 * The extension and this plain function would both compile to a static method taking one String,
 * so the distinct JVM name keeps Java callers from hitting a signature clash.
 */
@JvmName("apiErrorToLocalOf") fun apiErrorToLocal(code: String): LocalError = code.apiErrorToLocal()

/**
 * FirebaseErrorCodes
 */

fun String.firebaseErrorToLocal(): LocalError {
    // Each cause produced here has its own entry in getMessageFromLocalErrorCode. Unlisted codes
    // give "unknown_error", which that function sends to its fallback message.
    val cause =
        when (this) {
            "ERROR_INVALID_USER_TOKEN" -> "auth_error_invalid_user_token"
            "ERROR_USER_TOKEN_EXPIRED" -> "auth_error_user_token_expired"
            "ERROR_INVALID_CREDENTIAL" -> "auth_error_invalid_credential"
            "ERROR_USER_NOT_FOUND" -> "auth_error_user_not_found"
            "ERROR_OPERATION_NOT_ALLOWED" -> "auth_error_operation_not_allowed"
            "ERROR_CUSTOM_TOKEN_MISMATCH" -> "auth_error_custom_token_mismatch"
            "ERROR_USER_DISABLED" -> "auth_error_user_disabled"
            "ERROR_WRONG_PASSWORD" -> "auth_error_wrong_password"
            "ERROR_REQUIRES_RECENT_LOGIN" -> "auth_error_requires_recent_login"
            "ERROR_EMAIL_ALREADY_IN_USE" -> "auth_error_email_already_in_use"
            "ERROR_INVALID_EMAIL" -> "auth_error_invalid_email"
            "ERROR_CREDENTIAL_ALREADY_IN_USE" -> "auth_error_credential_already_in_use"
            "ERROR_USER_MISMATCH" -> "auth_error_user_mismatch"
            "ERROR_WEAK_PASSWORD" -> "auth_error_weak_password"
            "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> "auth_error_account_exists_with_different_credential"
            "ERROR_INVALID_CUSTOM_TOKEN" -> "auth_error_invalid_custom_token"
            else -> "unknown_error"
        }
    return LocalError(cause, localizedMessage = cause.getMessageFromLocalErrorCode())
}

/**
 * Separate JVM name for the same reason as apiErrorToLocalOf.
 */
@JvmName("firebaseErrorToLocalOf") fun firebaseErrorToLocal(code: String): LocalError = code.firebaseErrorToLocal()

/**
 * Messages
 */

fun String.getMessageFromLocalErrorCode(): String {
    // The keys here are cause strings, so API codes must already carry the "api_" prefix and
    // Firebase codes must already have been translated.
    val messageRes =
        when (this) {
            "error_upload_file" -> R.string.error_uploading_file
            "auth_error_login_google" -> R.string.error_auth_login_google
            "auth_error_wrong_password" -> R.string.error_auth_wrong_password
            "auth_error_user_token_expired" -> R.string.error_auth_user_token_expired
            "auth_error_user_disabled" -> R.string.error_auth_user_disabled
            "auth_error_credential_already_in_use" -> R.string.error_auth_credential_already_in_use
            "api_failed_send_request" -> R.string.error_api_failed_send_request
            "auth_error_invalid_user_token" -> R.string.error_auth_invalid_user_token
            "auth_error_operation_not_allowed" -> R.string.error_auth_operation_not_allowed
            "auth_error_email_already_in_use" -> R.string.error_auth_email_already_in_use
            "auth_error_invalid_custom_token" -> R.string.error_auth_invalid_custom_token
            "auth_error_requires_recent_login" -> R.string.error_auth_requires_recent_login
            "auth_error_custom_token_mismatch" -> R.string.error_auth_custom_token_mismatch
            "auth_error_user_not_found" -> R.string.error_auth_user_not_found
            "api_api_disabled" -> R.string.error_api_disabled
            "auth_error_invalid_credential" -> R.string.error_auth_invalid_credential
            "auth_error_user_mismatch" -> R.string.error_auth_user_mismatch
            "auth_error_account_exists_with_different_credential" -> R.string.error_auth_account_exists_with_different_credential
            "auth_error_weak_password" -> R.string.error_auth_weak_password
            "api_server_error" -> R.string.error_api_server_error
            "auth_error_login_facebook" -> R.string.error_auth_login_facebook
            "auth_error_invalid_email" -> R.string.error_auth_invalid_email
            else -> R.string.unknown_error
        }
    // Resolved through the application context, so the message follows the app's current resource
    // configuration and needs App.instance to be set.
    return App.instance.getString(messageRes)
}
