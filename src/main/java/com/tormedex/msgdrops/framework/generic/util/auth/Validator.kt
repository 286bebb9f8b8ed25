/*
 * Accepts input that is valid as either a phone number or an email.
 */
package com.tormedex.msgdrops.framework.generic.util.auth

fun isPhoneOrEmailValid(phoneOrEmail: String): Boolean {
    return PhoneNumberValidator.check(phoneOrEmail) || EmailValidator.check(phoneOrEmail)
}
