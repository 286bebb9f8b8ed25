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
 * Draws each cluster as one marker view, or its items as marker views of their own when
 * shouldRenderAsCluster says no. Subclasses fill the marker options before each marker is added.
 */
open class DefaultClusterRenderer<T : ClusterItem>(
    protected val context: Context,
    protected val map: AwesomeMap,
    private val clusterManager: ClusterManager<T>
) : ClusterRenderer<T> {

    private var clusterClickListener: ClusterManager.OnClusterClickListener<T>? = null
    private var clusterItemClickListener: ClusterManager.OnClusterItemClickListener<T>? = null
    private var animate = true
    private val markerToCluster = mutableMapOf<MarkerView, Cluster<T>>()
    private val markerToItem = mutableMapOf<MarkerView, T>()

    override fun onAdd() {
        clusterManager.markerCollection.setOnMarkerClickListener(object : OnMarkerViewClickListener {
            override fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?) =
                markerToItem[marker]?.let { clusterItemClickListener?.onClusterItemClick(it) } ?: false
        })
        clusterManager.clusterMarkerCollection.setOnMarkerClickListener(object : OnMarkerViewClickListener {
            override fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?) =
                markerToCluster[marker]?.let { clusterClickListener?.onClusterClick(it) } ?: false
        })
    }

    override fun onRemove() {
        clusterManager.markerCollection.setOnMarkerClickListener(null)
        clusterManager.clusterMarkerCollection.setOnMarkerClickListener(null)
    }

    /** Replaces the drawn markers with those of the new clusters. */
    override fun onClustersChanged(clusters: Set<Cluster<T>>, force: Boolean) {
        clusterManager.markerCollection.clear()
        clusterManager.clusterMarkerCollection.clear()
        markerToCluster.clear()
        markerToItem.clear()
        for (cluster in clusters) {
            if (shouldRenderAsCluster(cluster)) {
                val options = MarkerViewOptions(id = MarkerViewOptions.CLUSTER_ID, position = cluster.position)
                onBeforeClusterRendered(cluster, options)
                val marker = clusterManager.clusterMarkerCollection.addMarker(options)
                markerToCluster[marker] = cluster
                onClusterRendered(cluster, marker)
            } else {
                for (item in cluster.items) {
                    val options = MarkerViewOptions(position = item.position)
                    onBeforeClusterItemRendered(item, options)
                    val marker = clusterManager.markerCollection.addMarker(options)
                    markerToItem[marker] = item
                    onClusterItemRendered(item, marker)
                }
            }
        }
    }

    protected open fun shouldRenderAsCluster(cluster: Cluster<T>): Boolean = cluster.size > 1

    protected open fun onBeforeClusterRendered(cluster: Cluster<T>, markerOptions: MarkerViewOptions) {}

    protected open fun onBeforeClusterItemRendered(item: T, markerOptions: MarkerViewOptions) {}

    protected open fun onClusterRendered(cluster: Cluster<T>, marker: MarkerView) {}

    protected open fun onClusterItemRendered(item: T, marker: MarkerView) {}

    override fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>?) {
        clusterClickListener = listener
    }

    override fun setOnClusterInfoWindowClickListener(listener: ClusterManager.OnClusterInfoWindowClickListener<T>?) {}

    override fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>?) {
        clusterItemClickListener = listener
    }

    override fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<T>?) {}

    override fun setAnimation(animate: Boolean) {
        this.animate = animate
    }
}
