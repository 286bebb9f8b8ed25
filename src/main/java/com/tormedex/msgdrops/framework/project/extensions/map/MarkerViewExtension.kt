/*
 * Fills a MarkerViewOptions either for one MessageDrop or for a cluster of them. A single message
 * gets its own id, icon and position, and is visible only when canShowOnMap allows it. A cluster
 * is always visible, and its icon reflects how many of its items canShowOnMap accepts.
 */
package com.tormedex.msgdrops.framework.project.extensions.map

import android.content.Context
import com.tormedex.msgdrops.framework.project.extensions.data.canShowOnMap
import com.tormedex.msgdrops.framework.project.extensions.data.getIcon
import com.tormedex.msgdrops.framework.project.map.util.MarkerIconHolder
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewOptions
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.google.maps.android.clustering.Cluster

fun MarkerViewOptions.setMessageOptions(ctx: Context, msg: MessageDrop) {
    this.id = msg.id
    val icon = msg.getIcon(ctx)
    // Throws a NullPointerException if getIcon returns null for this message.
    this.icon = icon!!
    this.isFlat = false
    this.isVisible = msg.canShowOnMap()
    this.position = msg.position
    this.adjustScale = true
    this.isCluster = false
}


fun MarkerViewOptions.setMessageClusterOptions(ctx: Context, cluster: Cluster<MessageDrop>, hasTracking: Boolean) {
    this.isFlat = false
    this.isVisible = true
    this.isCluster = true
    this.adjustScale = true
    // Hidden messages are left out of the count, so a cluster of 5 with 2 hidden gets the icon for
    // 3.
    val messages = cluster.items.filter { it.canShowOnMap() }
    val size = messages.size
    this.icon = MarkerIconHolder.instance.getClusterMarkerIcon(ctx, size)
}
