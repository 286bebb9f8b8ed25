/*
 * Adapts ReportApiManager's report calls for callers, turning each raw success result into a
 * Report or ReportsPage model and passing LocalError failures through unchanged.
 */
package com.tormedex.msgdrops.framework.project.api.parser

import com.tormedex.msgdrops.framework.project.api.manager.routes.ReportApiManager
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.data.toReport
import com.tormedex.msgdrops.framework.project.extensions.data.toReportsPage
import com.tormedex.msgdrops.framework.project.model.Report
import com.tormedex.msgdrops.framework.project.model.page.ReportsPage
import com.tormedex.msgdrops.framework.project.model.request.ReportRequest

class ReportApiParser {

    /**
     * failure is optional; when it is null, errors from sending are ignored by the safe call.
     */
    fun send(report: ReportRequest, failure: ((LocalError) -> Unit)? = null, success: (Report) -> Unit) {
        // A fresh manager is built for each call, since the parser holds no state of its own.
        ReportApiManager().sendReport(
            report = report,
            success = { json -> success(json.toReport()) },
            failure = { localError ->
                failure?.invoke(localError)
            }
        )
    }

    /**
     * Page and item counts go straight to the manager; unlike send, failure here is required.
     */
    fun getReports(
        nPage : Int, nItems : Int,
        success: (ReportsPage) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        ReportApiManager().getReports(
            nPage, nItems,
            success = { json -> success(json.toReportsPage()) },
            failure = { localError -> failure(localError) }
        )
    }
}
