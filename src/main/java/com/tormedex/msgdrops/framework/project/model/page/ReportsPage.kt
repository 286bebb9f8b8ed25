/*
 * Gives the generic paginated response container Report as its item type.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.Report

class ReportsPage : Page<Report>()
