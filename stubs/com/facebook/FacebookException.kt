// Stand-in for the Facebook SDK's FacebookException (the Facebook login SDK is a sign-in service,
// not rebuilt here; see login/LoginManager.kt).
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
