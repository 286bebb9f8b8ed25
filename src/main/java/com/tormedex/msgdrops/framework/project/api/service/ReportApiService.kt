/*
 * Declares Retrofit calls for reports: send POSTs a ReportRequest body to reports/new, and
 * getReports fetches one page using page and limit query values.
 */
package com.tormedex.msgdrops.framework.project.api.service

import com.tormedex.msgdrops.framework.project.model.request.ReportRequest
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportApiService {

    @POST("$URL_REPORTS/new")
    fun send(@Body report: ReportRequest): Call<JSONObject>

    /**
     * getReports(1, 20) requests reports?page=1&limit=20.
     */
    @GET(URL_REPORTS)
    fun getReports(@Query(PAGE) nPage: Int, @Query(LIMIT) nItems: Int): Call<JSONObject>

    companion object {
        private const val URL_REPORTS = "reports"

        //region Parameters
        private const val ID = "id"
        private const val PAGE = "page"
        private const val LIMIT = "limit"
        //endregion
    }
}
