/*
 * Wraps the registration endpoints of AuthApiService in callback methods. Each method gets a call
 * from the service and hands it to the inherited enqueue with a Listener. That listener casts a
 * successful result to JSONObject for success, or passes a LocalError unchanged to failure.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.AuthApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import org.json.JSONObject

class AuthApiManager: BaseApiManager() {
    /**
     * Created once when the manager is constructed and shared by both register methods.
     */
    private val apiService = ApiClient.get()
        .create(AuthApiService::class.java)

    fun register(info: RegisterInfo, success: (JSONObject)->Unit, failure: (LocalError)->Unit){
        val call = apiService.register(info)
        this.enqueue(call, object: Listener<Any>{
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun registerBySocial(success: (JSONObject)->Unit, failure: (LocalError)->Unit){
        // Unlike register, no RegisterInfo is sent here, because this service method takes no
        // arguments.
        val call = apiService.registerBySocial()
        this.enqueue(call, object: Listener<Any>{
            override fun onSuccess(t: Any) {
                success(t as JSONObject)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }
}
