/*
 * Groups map items into clusters off the main thread and passes each result to a renderer, which
 * draws through two marker collections. Items live in the algorithm, always wrapped in a
 * pre-caching decorator, and every add, remove or clear holds the algorithm write lock. cluster()
 * starts a background task that reads clusters under the read lock for the camera's current zoom,
 * then hands them to the renderer. Adding, removing or clearing items does not re-cluster, so
 * callers must call cluster() afterwards. Click listeners are stored here so they can be attached
 * again whenever the renderer is replaced.
 */
package com.tormedex.msgdrops.framework.project.map.clustering

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.view.View

import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.map.clustering.view.ClusterRenderer
import com.tormedex.msgdrops.framework.project.map.clustering.view.DefaultClusterRenderer
import com.tormedex.msgdrops.framework.project.map.util.MarkerViewAdapter
import com.tormedex.msgdrops.framework.project.map.util.OnMarkerViewClickListener
import com.tormedex.msgdrops.framework.project.map.view.MarkerView
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.Algorithm
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator

import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Kotlin runs property initializers and init blocks in textual order, so the fields declared
 * further down and the init block at the end are all ready before any method can be called.
 */
class ClusterManager<T : ClusterItem> constructor(context: Context, private val mMap: AwesomeMap, val markerViewManager: MarkerViewManager) : GoogleMap.OnCameraIdleListener, OnMarkerViewClickListener {
    private var mRenderer: ClusterRenderer<T>
    val markerCollection: MarkerViewManager.Collection
    val clusterMarkerCollection: MarkerViewManager.Collection
    private var mOnClusterItemClickListener: OnClusterItemClickListener<T>? = null
    private var mOnClusterInfoWindowClickListener: OnClusterInfoWindowClickListener<T>? = null
    private var mOnClusterItemInfoWindowClickListener: OnClusterItemInfoWindowClickListener<T>? = null
    private var mOnClusterClickListener: OnClusterClickListener<T>? = null
    private var algorithm: Algorithm<T>? = null
    private val mAlgorithmLock: ReadWriteLock = ReentrantReadWriteLock()

    fun getAlgorithm(): Algorithm<T>? = algorithm

    /**
     * Sets the clustering algorithm used by this ClusterManager.
     */
    fun setAlgorithm(algorithm: Algorithm<T>) {
        // Items from the current algorithm are copied into the new one first, so swapping
        // algorithms keeps every item; the write lock keeps adds and removes from slipping in
        // between.
        mAlgorithmLock.writeLock().lock()
        try {
            if (this.algorithm != null) {
                algorithm.addItems(this.algorithm!!.items)
            }
            // The argument is always wrapped, so getAlgorithm returns this decorator, not the
            // object that was passed in.
            this.algorithm = PreCachingAlgorithmDecorator<T>(algorithm)
        } finally {
            mAlgorithmLock.writeLock().unlock()
        }
        // Re-clustering starts only after the lock is released, so the background read runs
        // against the new algorithm.
        cluster()
    }

    /**
     * Sets the animation status of the current ClusterRenderer.
     * If you are setting your own renderer then you should make sure that the
     * implementation conforms to this behavior.
     */
    fun setAnimation(animate: Boolean) {
        mRenderer.setAnimation(animate)
    }

    /**
     * Sets a custom ClusterRenderer.
     */
    fun setRenderer(view: ClusterRenderer<T>) {
        // The old renderer loses its click listeners and both collections are emptied before
        // onRemove. Only then is the new renderer added and given the stored listeners.
        mRenderer.setOnClusterClickListener(null)
        mRenderer.setOnClusterItemClickListener(null)
        clusterMarkerCollection.clear()
        markerCollection.clear()
        mRenderer.onRemove()
        mRenderer = view
        mRenderer.onAdd()
        mRenderer.setOnClusterClickListener(mOnClusterClickListener)
        mRenderer.setOnClusterInfoWindowClickListener(mOnClusterInfoWindowClickListener)
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener)
        mRenderer.setOnClusterItemInfoWindowClickListener(mOnClusterItemInfoWindowClickListener)
        cluster()
    }

    val renderer: ClusterRenderer<T>
        get() = mRenderer

    /**
     * Markers on screen stay as they are until the next cluster() call.
     */
    fun clearItems() {
        mAlgorithmLock.writeLock().lock()
        try {
            if (algorithm != null) {
                algorithm!!.clearItems()
            }
        } finally {
            mAlgorithmLock.writeLock().unlock()
        }
    }

    /**
     * Every item whose title matches is removed, each through removeItem with its own write-lock
     * acquisition.
     */
    fun removeItemByTitle(title: String) {
        if (algorithm == null) {
            return
        }

        val items = algorithm!!.items ?: return
        for (item in items) {
            if (item.title == title) {
                removeItem(item)
            }
        }
    }

    /**
     * Null only when no algorithm is set; otherwise the algorithm's own collection, read without
     * taking the lock.
     */
    val items: Collection<T>?
        get() {
            if (algorithm == null) {
                return null
            }

            return algorithm!!.items
        }

    fun addItems(items: Collection<T>) {
        mAlgorithmLock.writeLock().lock()
        try {
            if (algorithm != null) {
                algorithm!!.addItems(items)
            }
        } finally {
            mAlgorithmLock.writeLock().unlock()
        }
    }

    fun addItem(myItem: T) {
        mAlgorithmLock.writeLock().lock()
        try {
            if (algorithm != null) {
                algorithm!!.addItem(myItem)
            }
        } finally {
            mAlgorithmLock.writeLock().unlock()
        }
    }

    fun removeItem(item: T) {
        mAlgorithmLock.writeLock().lock()
        try {
            if (algorithm != null) {
                algorithm!!.removeItem(item)
            }
        } finally {
            mAlgorithmLock.writeLock().unlock()
        }
    }

    /**
     * Force a re-cluster. You may want to call this after adding new item(s).
     */
    fun cluster(force: Boolean = false) {
        // The task lock guards swapping mClusterTask; the running task is cancelled with
        // interruption and replaced by one carrying the force flag to the renderer.
        mClusterTaskLock.writeLock().lock()
        try {
            mClusterTask.cancel(true)
            mClusterTask = ClusterTask(force)
            // From Honeycomb on, plain execute runs tasks one after another, so the thread-pool
            // executor lets the new task start without waiting behind a cancelled one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mClusterTask.execute(mMap.cameraPosition.zoom)
            } else {
                mClusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMap.cameraPosition.zoom)
            }
        } finally {
            mClusterTaskLock.writeLock().unlock()
        }
    }

    /**
     * Might re-cluster.
     */
    override fun onCameraIdle() {
        // The renderer sees every idle event, even those that end up not re-clustering.
        if (mRenderer is GoogleMap.OnCameraIdleListener) {
            (mRenderer as GoogleMap.OnCameraIdleListener).onCameraIdle()
        }
        val cameraPosition = mMap.cameraPosition

        // Don't re-compute clusters if the map has just been panned/tilted/rotated.
        if (mPreviousCameraPosition != null && mPreviousCameraPosition!!.zoom == cameraPosition.zoom) {
            return
        }
        mPreviousCameraPosition = mMap.cameraPosition
        cluster()
    }

    /**
     * Returning true marks the click as handled after forwarding the marker to markerViewManager.
     */
    override fun onMarkerViewClick(marker: MarkerView, view: View, adapter: MarkerViewAdapter?): Boolean {
        markerViewManager.onMarkerViewClick(marker)
        return true
    }

    /**
     * Sets a callback that's invoked when a Cluster is tapped.
     */
    fun setOnClusterClickListener(listener: OnClusterClickListener<T>?) {
        // Stored so setRenderer can attach it to any later renderer.
        mOnClusterClickListener = listener
        mRenderer.setOnClusterClickListener(listener)
    }

    /**
     * Sets a callback that's invoked when an individual ClusterItem is tapped.
     */
    fun setOnClusterItemClickListener(listener: OnClusterItemClickListener<T>?) {
        mOnClusterItemClickListener = listener
        mRenderer.setOnClusterItemClickListener(listener)
    }

    /**
     * Called when a Cluster is clicked.
     */
    interface OnClusterClickListener<T : ClusterItem?> {
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }

    /**
     * Called when a Cluster's info window is clicked.
     */
    interface OnClusterInfoWindowClickListener<T : ClusterItem?> {
        fun onClusterInfoWindowClick(cluster: Cluster<T>?)
    }

    /**
     * Called when an individual ClusterItem is clicked.
     */
    interface OnClusterItemClickListener<T : ClusterItem?> {
        fun onClusterItemClick(item: T): Boolean
    }

    /**
     * Called when an individual ClusterItem's info window is clicked.
     */
    interface OnClusterItemInfoWindowClickListener<T : ClusterItem?> {
        fun onClusterItemInfoWindowClick(item: T?)
    }

    /**
     * This initial task is never executed, so the first cluster() call cancels a task that never
     * started.
     */
    private var mClusterTask: ClusterTask = ClusterTask(false)
    private val mClusterTaskLock: ReadWriteLock = ReentrantReadWriteLock()
    private var mPreviousCameraPosition: CameraPosition? = null

    /**
     * Runs the clustering algorithm in a background thread, then re-paints when results come back.
     */
    private inner class ClusterTask constructor(private val force: Boolean) : AsyncTask<Float?, Void?, Set<Cluster<T>>>() {
        /**
         * The read lock lets this run alongside other reads but waits for item writes; zoom[0] is
         * the single zoom value passed by cluster().
         */
        protected override fun doInBackground(vararg zoom: Float?): Set<Cluster<T>> {
            mAlgorithmLock.readLock().lock()
            return try {
                getAlgorithm()!!.getClusters(zoom[0]!!)
            } finally {
                mAlgorithmLock.readLock().unlock()
            }
        }

        /**
         * AsyncTask calls onCancelled rather than this for a cancelled task, so results from a
         * task replaced by a newer cluster() call are not drawn.
         */
        override fun onPostExecute(clusters: Set<Cluster<T>>) {
            mRenderer.onClustersChanged(clusters, force)
        }
    }

    /**
     * The renderer receives this manager, so both collections and the default algorithm are
     * assigned before it is built.
     */
    init {
        markerCollection = markerViewManager.newCollection()
        clusterMarkerCollection = markerViewManager.newCollection()
        algorithm = PreCachingAlgorithmDecorator<T>(NonHierarchicalDistanceBasedAlgorithm<T>())
        mRenderer = DefaultClusterRenderer<T>(context, mMap, this)
        mRenderer.onAdd()
    }
}
