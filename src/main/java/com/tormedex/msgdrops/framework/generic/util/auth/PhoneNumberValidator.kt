/*
 * Accepts a non-empty string matching Android's Patterns.PHONE expression; empty input fails.
 */
package com.tormedex.msgdrops.framework.generic.util.auth

import android.util.Patterns

object PhoneNumberValidator {
    fun check(phoneNumber: String): Boolean {
        return phoneNumber.isNotEmpty() && Patterns.PHONE.matcher(phoneNumber).matches()
    }
}
