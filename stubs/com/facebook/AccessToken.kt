// Stand-in for the Facebook SDK's AccessToken (sign-in service stand-in; see
// login/LoginManager.kt): the token a login hands out ("facebook-token-" + user id) with the
// permissions granted. It also holds the account it was given for, which the stand-in Graph
// answers "me" from.
package com.facebook

import com.facebook.login.LoginManager

class AccessToken internal constructor(
    val token: String,
    val userId: String,
    val permissions: Set<String>,
    internal val account: LoginManager.Account
)
