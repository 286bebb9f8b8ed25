// Stand-in for the Facebook SDK's FacebookCallback (sign-in service stand-in; see
// login/LoginManager.kt).
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}
