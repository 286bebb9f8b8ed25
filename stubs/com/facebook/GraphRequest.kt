// Stand-in for the Facebook SDK's GraphRequest (the Graph API is part of the sign-in service, not
// rebuilt here): the "me" request, answered on the main looper from the account the access token
// was given for. It returns the asked "fields" that the account has (id, name, first_name,
// last_name, and email when the "email" permission was granted); without "fields", id and name.
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GraphRequest private constructor(
    val accessToken: AccessToken?,
    private val callback: GraphJSONObjectCallback?
) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        Handler(Looper.getMainLooper()).post {
            val response = me()
            callback?.onCompleted(response.jsonObject, response)
        }
    }

    private fun me(): GraphResponse {
        val token = accessToken
            ?: return GraphResponse(null, FacebookException("An active access token must be used to query information about the current user."))
        val account = token.account
        val known = mapOf(
            "id" to account.id,
            "name" to "${account.firstName} ${account.lastName}",
            "first_name" to account.firstName,
            "last_name" to account.lastName,
            "email" to account.email?.takeIf { "email" in token.permissions }
        )
        val fields = parameters.getString("fields")?.split(',')?.map { it.trim() } ?: listOf("id", "name")
        val me = JSONObject()
        for (field in fields) known[field]?.let { me.put(field, it) }
        return GraphResponse(me, null)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?): GraphRequest =
            GraphRequest(accessToken, callback)
    }
}
