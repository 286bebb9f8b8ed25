/*
 * Holds report reason keys as plain strings. The text is not unique across this package: OTHER
 * here equals MessageCategory.OTHER. NOTHING and UNDECIDED sit in the same set as the named
 * reasons.
 */
package com.tormedex.msgdrops.framework.project.utils.constants

object ReportReason {
    const val SPAM = "spam"
    const val VIOLENCE = "violence"
    const val HATE_SPEECH = "hate_speech"
    const val TERRORISM = "terrorism"
    const val INAPPROPRIATE = "inappropriate"
    const val PROFANITY = "profanity"
    const val NUDITY = "nudity"
    const val HARASSMENT = "harassment"
    const val FAKE_ACCOUNT = "fake_account"
    const val SPOOF = "spoof"
    const val MEDICAL = "medical"
    const val SUICIDE = "suicide"
    const val RACY = "racy"
    const val OTHER = "other"
    const val NOTHING = ""
    const val UNDECIDED = "undecided"
}
