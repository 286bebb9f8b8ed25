/*
 * Gives the generic paginated response container Notification as its item type.
 */
package com.tormedex.msgdrops.framework.project.model.page

import com.tormedex.msgdrops.framework.project.model.Notification

class NotificationsPage : Page<Notification>()
