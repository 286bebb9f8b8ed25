/*
 * Input checks for text: email format through the platform EMAIL_ADDRESS pattern, and detection of
 * any whitespace character.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import android.util.Patterns

fun CharSequence?.validateEmailAddress(): Boolean {
	return (!isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches())
}

fun CharSequence.hasWhitespaces(): Boolean {
	// Empty or all-whitespace text returns true at once; otherwise a single space, as in "a b", is
	// enough.
	if (this.isBlank()) return true

	var hasWhiteSpaces = 0
	for (i in this.indices) {
		if (Character.isWhitespace(this[i])) {
			hasWhiteSpaces++
		}
	}

	return (hasWhiteSpaces != 0)
}
