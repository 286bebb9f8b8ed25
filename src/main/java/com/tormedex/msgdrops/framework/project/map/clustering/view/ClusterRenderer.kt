package com.tormedex.msgdrops.framework.project.map.clustering.view

import com.tormedex.msgdrops.framework.project.map.clustering.ClusterManager
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem

/**
 * Shows the clusters that ClusterManager computes as marker views on the map.
 */
interface ClusterRenderer<T : ClusterItem> {
    /**
     * Called with the new clusters; force redraws them even when they did not change.
     */
    fun onClustersChanged(clusters: Set<Cluster<T>>, force: Boolean)

    fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>?)

    fun setOnClusterInfoWindowClickListener(listener: ClusterManager.OnClusterInfoWindowClickListener<T>?)

    fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>?)

    fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<T>?)

    fun setAnimation(animate: Boolean)

    /** Called when the renderer is attached to the ClusterManager. */
    fun onAdd()

    /** Called when the renderer is taken off the ClusterManager. */
    fun onRemove()
}
