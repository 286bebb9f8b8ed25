package com.tormedex.msgdrops.framework.project.map.clustering.view

import android.content.Context
import android.view.View
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.map.clustering.ClusterManager
import com.tormedex.msgdrops.framework.project.map.util.MarkerViewAdapter
import com.tormedex.msgdrops.framework.project.map.util.OnMarkerViewClickListener
import com.tormedex.msgdrops.framework.project.map.view.MarkerView
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem

/**
 * Draws each cluster of at least MIN_CLUSTER_SIZE items as one marker in the ClusterManager's
 * cluster collection, and the items of smaller clusters as their own markers in its item
 * collection. Subclasses style the markers through the on...Rendered hooks.
 */
open class DefaultClusterRenderer<T : ClusterItem>(
    protected val context: Context,
    protected val map: AwesomeMap,
    private val clusterManager: ClusterManager<T>
) : ClusterRenderer<T> {
    private var clickListener: ClusterManager.OnClusterClickListener<T>? = null
    private var infoWindowClickListener: ClusterManager.OnClusterInfoWindowClickListener<T>? = null
    private var itemClickListener: ClusterManager.OnClusterItemClickListener<T>? = null
    private var itemInfoWindowClickListener: ClusterManager.OnClusterItemInfoWindowClickListener<T>? = null
    private var animate = true
    private var clusters: Set<Cluster<T>>? = null
    private val clusterMarkers = mutableMapOf<MarkerView, Cluster<T>>()
    private val itemMarkers = mutableMapOf<MarkerView, T>()

    override fun onAdd() {
        clusterManager.markerCollection.setOnMarkerClickListener(object : OnMarkerViewClickListener {
            override fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?): Boolean {
                val item = itemMarkers[marker] ?: return false
                return itemClickListener?.onClusterItemClick(item) ?: false
            }
        })
        clusterManager.clusterMarkerCollection.setOnMarkerClickListener(object : OnMarkerViewClickListener {
            override fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?): Boolean {
                val cluster = clusterMarkers[marker] ?: return false
                return clickListener?.onClusterClick(cluster) ?: false
            }
        })
    }

    override fun onRemove() {
        clusterManager.markerCollection.setOnMarkerClickListener(null)
        clusterManager.clusterMarkerCollection.setOnMarkerClickListener(null)
    }

    override fun onClustersChanged(clusters: Set<Cluster<T>>, force: Boolean) {
        if (!force && clusters == this.clusters) return
        this.clusters = clusters
        clusterManager.markerCollection.clear()
        clusterManager.clusterMarkerCollection.clear()
        clusterMarkers.clear()
        itemMarkers.clear()
        for (cluster in clusters) {
            if (shouldRenderAsCluster(cluster)) {
                val options = MarkerViewOptions(id = MarkerViewOptions.CLUSTER_ID, position = cluster.position, animate = animate)
                onBeforeClusterRendered(cluster, options)
                val marker = clusterManager.clusterMarkerCollection.addMarker(options)
                clusterMarkers[marker] = cluster
                onClusterRendered(cluster, marker)
            } else {
                for (item in cluster.items) {
                    val options = MarkerViewOptions(position = item.position, animate = animate)
                    onBeforeClusterItemRendered(item, options)
                    val marker = clusterManager.markerCollection.addMarker(options)
                    itemMarkers[marker] = item
                    onClusterItemRendered(item, marker)
                }
            }
        }
    }

    /** Whether cluster is drawn as one marker rather than as its items. */
    protected open fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean = cluster.size >= MIN_CLUSTER_SIZE

    /** Styles the marker of a cluster before it is added. */
    protected open fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerViewOptions) {}

    /** Styles the marker of a single item before it is added. */
    protected open fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerViewOptions) {}

    /** Called once the marker of a cluster is on the map. */
    protected open fun onClusterRendered(cluster: Cluster<T>, marker: MarkerView) {}

    /** Called once the marker of a single item is on the map. */
    protected open fun onClusterItemRendered(clusterItem: T, marker: MarkerView) {}

    override fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>?) {
        clickListener = listener
    }

    override fun setOnClusterInfoWindowClickListener(listener: ClusterManager.OnClusterInfoWindowClickListener<T>?) {
        infoWindowClickListener = listener
    }

    override fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>?) {
        itemClickListener = listener
    }

    override fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<T>?) {
        itemInfoWindowClickListener = listener
    }

    override fun setAnimation(animate: Boolean) {
        this.animate = animate
    }

    companion object {
        const val MIN_CLUSTER_SIZE = 4
    }
}
