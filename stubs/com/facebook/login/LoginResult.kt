// Stand-in for the Facebook SDK's LoginResult (sign-in service stand-in; see LoginManager.kt).
package com.facebook.login

import com.facebook.AccessToken

class LoginResult internal constructor(val accessToken: AccessToken)
