/*
 * Sends reports and fetches paged report lists by wrapping each service call in a Listener and
 * passing it to the inherited enqueue. Both methods pass the outcome to the caller's success or
 * failure lambda without changing it, and they share only apiService.
 */
package com.tormedex.msgdrops.framework.project.api.manager.routes

import com.tormedex.msgdrops.framework.project.api.client.usecase.ApiClient
import com.tormedex.msgdrops.framework.project.api.manager.BaseApiManager
import com.tormedex.msgdrops.framework.project.api.service.ReportApiService
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.request.ReportRequest
import org.json.JSONObject

class ReportApiManager : BaseApiManager() {

    private val apiService: ReportApiService = ApiClient.get().create(ReportApiService::class.java)

    fun sendReport(report: ReportRequest,
                   success: (JSONObject) -> Unit,
                   failure: (LocalError) -> Unit) {
        // The ReportRequest goes to the service as given, and no field is checked here before
        // sending.
        val call = apiService.send(report)

        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }

    fun getReports(nPage: Int,
                   nItems: Int,
                   success: (JSONObject) -> Unit,
                   failure: (LocalError) -> Unit) {
        // This method applies no range check to nPage or nItems, so zero or negative values are
        // passed on as given.
        val call = apiService.getReports(nPage, nItems)

        enqueue(call, object : Listener<Any?> {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any?) {
                (success as (Any?) -> Unit)(result)
            }
            override fun onFailure(error: LocalError) {
                failure(error)
            }
        })
    }
}
