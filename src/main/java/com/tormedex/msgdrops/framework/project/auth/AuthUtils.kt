/*
 * Claim key names that the auth helpers look up in Firebase ID tokens.
 */
package com.tormedex.msgdrops.framework.project.auth

class AuthUtils {

    companion object {
        const val CLAIMS_MODERATOR = "moderator"
        const val IS_REGISTERED_ON_BACKEND = "isRegisteredBack"
        const val HAS_USERNAME = "hasUsername"
    }

}
