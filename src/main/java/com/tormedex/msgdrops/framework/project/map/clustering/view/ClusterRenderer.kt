package com.tormedex.msgdrops.framework.project.map.clustering.view

import com.tormedex.msgdrops.framework.project.map.clustering.ClusterManager
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem

/** Draws the clusters that ClusterManager computes and reports taps on them. */
interface ClusterRenderer<T : ClusterItem> {
    fun onClustersChanged(clusters: Set<Cluster<T>>, force: Boolean)
    fun setOnClusterClickListener(listener: ClusterManager.OnClusterClickListener<T>?)
    fun setOnClusterInfoWindowClickListener(listener: ClusterManager.OnClusterInfoWindowClickListener<T>?)
    fun setOnClusterItemClickListener(listener: ClusterManager.OnClusterItemClickListener<T>?)
    fun setOnClusterItemInfoWindowClickListener(listener: ClusterManager.OnClusterItemInfoWindowClickListener<T>?)
    fun setAnimation(animate: Boolean)
    fun onAdd()
    fun onRemove()
}
