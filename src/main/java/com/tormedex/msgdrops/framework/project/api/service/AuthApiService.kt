/*
 * Declares Retrofit calls that POST to the relative "register" path: register sends a RegisterInfo
 * body, registerBySocial sends none.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApiService{

    @POST(URL_REGISTER)
    fun register(@Body body: RegisterInfo): Call<JSONObject>


    /**
     * Same path as register, but no request body.
     */
    @POST(URL_REGISTER)
    fun registerBySocial(): Call<JSONObject>

    companion object {
        private const val URL_REGISTER  = "register"
    }
}
