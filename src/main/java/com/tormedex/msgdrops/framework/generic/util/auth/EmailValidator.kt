/*
 * Accepts a non-empty string matching Android's Patterns.EMAIL_ADDRESS expression.
 */
package com.tormedex.msgdrops.framework.generic.util.auth

import android.util.Patterns

object EmailValidator {
    fun check(email: String): Boolean {
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
