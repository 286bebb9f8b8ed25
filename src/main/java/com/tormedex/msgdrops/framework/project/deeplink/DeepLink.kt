/*
 * Lists the deep link targets, each with a path pattern; HOME has no path.
 */
package com.tormedex.msgdrops.framework.project.deeplink

enum class DeepLink(internal val path: String?) {

    // Generic/Account
    HOME(null),
    MY_PROFILE("myProfile"),

    // Public Profile
    PROFILE_OTHER("profile/*"),

    MESSAGE("message/*"),
}
