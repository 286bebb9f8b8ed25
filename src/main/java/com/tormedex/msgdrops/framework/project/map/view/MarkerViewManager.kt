/*
 * Keeps a list of MarkerView objects over a Google MapView and binds real MessageMarkerView
 * instances to those whose position lies in the visible map region, recycling views through each
 * adapter's reuse pool. invalidateViewMarkersInBounds releases the views of off-screen markers and
 * binds views for visible ones, then update() positions, scales, fades and stacks them.
 * scheduleViewMarkerInvalidation limits that work to once per 250 ms. Collection objects group
 * markers created through them, and mAllMarkers routes removal and click handling to the owning
 * group. Selection runs the adapters' onSelect/onDeselect hooks and mirrors the result into the
 * map.
 */
package com.tormedex.msgdrops.framework.project.map.view

import android.content.Context
import android.graphics.Point
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.MarkerIvBinding
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.map.util.MarkerViewAdapter
import com.tormedex.msgdrops.framework.project.map.util.OnMarkerViewClickListener
import com.tormedex.msgdrops.ui.view.custom.map.MessageMarkerView
import com.tormedex.msgdrops.ui.view.util.animation.AnimatorUtils
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

import java.util.Collections
import java.util.TreeMap

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * markerViewContainer is the parent that newly inflated marker views are added to, and its height
 * drives the tilt scaling; mapView is passed to adapters as the parent for getView.
 */
class MarkerViewManager(context: Context, private val map: AwesomeMap,
                        private val mapView: MapView, private val markerViewContainer: ViewGroup){
    private val defaultMarkerViewAdapter: ImageMarkerViewAdapter
    /**
     * Holds only collections created with an id; unnamed collections are reachable only through
     * the reference newCollection() returns.
     */
    private val mNamedCollections: MutableMap<String, MarkerViewManager.Collection>
    /**
     * Reverse index from a marker to its owning Collection, filled only by Collection.addMarker,
     * so markers added directly through add() have no entry here.
     */
    private val mAllMarkers: MutableMap<MarkerView, MarkerViewManager.Collection>
    /**
     * Every known marker, on screen or not; id lookups scan the whole list and keep the last
     * match.
     */
    val markerViews: MutableList<MarkerView> = mutableListOf()
    /**
     * The default adapter is first, so it is always asked before any adapter added later.
     */
    val markerViewAdapters: MutableList<MarkerViewAdapter> = mutableListOf()
    private var listener: ((marker: MarkerView) -> Unit)? = null
    private var onMarkerViewClickListener: OnMarkerViewClickListener? = null
    /**
     * elapsedRealtime value before which scheduleViewMarkerInvalidation returns without doing
     * anything.
     */
    private var viewMarkerBoundsUpdateTime: Long = 0

    init {
        this.defaultMarkerViewAdapter = MarkerViewManager.ImageMarkerViewAdapter(context)
        this.mNamedCollections = HashMap<String, MarkerViewManager.Collection>()
        this.mAllMarkers = HashMap<MarkerView, MarkerViewManager.Collection>()
        markerViewAdapters.add(defaultMarkerViewAdapter)
    }

    fun setOnMarkerUpdateListener(listener: (marker: MarkerView) -> Unit){
        this.listener = listener
    }

    fun animateRotation(marker: MarkerView, rotation: Float){
        val v = marker.view
        if(v != null){
            AnimatorUtils.rotate(v, rotation)
        }
    }

    fun animateAlpha(marker: MarkerView, alpha: Float){
        val v = marker.view
        if(v != null){
            AnimatorUtils.alpha(v, alpha)
        }
    }

    fun animateVisible(marker: MarkerView, visible: Boolean){
        val v = marker.view
        if(v != null){
            v.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Invalidates right after adding so a marker that lands inside the visible region gets a view
     * at once; a marker that add() ignored is still returned but is not tracked.
     */
    fun createAndAddMarkerView(markerViewOptions: MarkerViewOptions): MarkerView{
        SLog.d("Adding Marker View here")
        val markerV = markerViewOptions.createMarker()
        add(markerV)
        invalidateViewMarkersInBounds()
        return markerV
    }



    /**
     * The id "cluster" skips the duplicate check, so many cluster markers can coexist, and a blank
     * id is dropped. If A (id "x") exists, adding B (id "x") is ignored; with replaceIfExists, A's
     * view is released and A is removed before B is added.
     */
    fun add(markerView: MarkerView, replaceIfExists: Boolean = false){
         SLog.d("Trying to add: ${markerView.options.id}")
         val id = markerView.options.id
         if(id == "cluster"){
             markerViews.add(markerView)
             return
         }else if (id.isBlank()) return

         var alreadyExisting: MarkerView? = null
         markerViews.forEach { if(it.options.id == markerView.options.id) alreadyExisting = it }
         if(alreadyExisting != null && replaceIfExists){
             removeMarkerView(alreadyExisting!!)
             alreadyExisting = null
         }

         // The contains check also stops the same instance from being added twice.
         if(alreadyExisting == null && !markerViews.contains(markerView)){
             markerViews.add(markerView)
         }
    }

    /**
     * Only the last marker with this id is removed, and only its list entry and view are dropped;
     * any Collection that holds it keeps listing it.
     */
    fun removeById(id: String){
         var markerView: MarkerView? = null
         markerViews.forEach{
             if(it.options.id == id)markerView = it
         }
         if(markerView != null)removeMarkerView(markerView!!)
    }

    /**
     * Every adapter whose prepareViewForReuse accepts the view gets releaseView, and the offsets
     * are reset to -1. The view is not removed from markerViewContainer here.
     */
    fun removeMarkerView(marker: MarkerView){
        val view = marker.view
        view?.let { v ->
             markerViewAdapters.forEach {
                    if(it.prepareViewForReuse(marker, v)){
                        marker.options.offsetX = -1f
                        marker.options.offsetY = -1f
                        it.releaseView(v)
                        marker.view = null
                    }
            }
        }
        // Cleared even when no adapter took the view, so the marker never keeps a view after
        // removal.
        marker.view = null
        markerViews.remove(marker)
    }


    /**
     * Markers owned by a Collection are removed through it so that mAllMarkers stays consistent;
     * all others go straight to removeMarkerView.
     */
    fun removeAll(){
        // Iterate over a copy, remove() takes the marker out of markerViews
        markerViews.toList().forEach {
            if (!remove(it)) removeMarkerView(it)
        }

        invalidateViewMarkersInBounds()
    }


    fun getMarkerView(id: String): MarkerView? {
        var markerView: MarkerView? = null
        markerViews.forEach {
            SLog.d("Comparing ID here: ")
            if (it.options.id == id) markerView = it
        }
        return markerView
    }

    /**
     * A marker with a null position never counts as visible.
     */
    private fun getMarkerViewsInBounds(): ArrayList<MarkerView> =
        arrayListOf<MarkerView>().apply {
            val bounds = map.projection.visibleRegion.latLngBounds
            markerViews.forEach {
                val pos = it.options.position
                if (pos != null && bounds.contains(pos)) {
                    this@apply.add(it)
                }
            }
        }



    /**
     * Must run whenever the camera, the marker list or the adapters change, because only this
     * method binds views to markers that do not yet have one.
     */
    fun invalidateViewMarkersInBounds(){
        val visibleMarkers: ArrayList<MarkerView> = getMarkerViewsInBounds()
        SLog.d("invalidateViewMarkersInBounds - ${visibleMarkers.size}")
        // Off-screen markers hand their view back to the first adapter that takes it for reuse, so
        // it can be reused for markers coming into view.
        markerViews.forEach { marker ->
            if (!visibleMarkers.contains(marker)) {
                val view = marker.view
                marker.view?.stopAnimation()
                view?.let {
                    // Only the first adapter that accepts the view releases it, unlike
                    // removeMarkerView, which asks every adapter.
                    markerViewAdapters.firstOrNull { adapter -> adapter.prepareViewForReuse(marker, view) }
                        ?.releaseView(view)
                    marker.view = null
                }
            }
        }

        // Each adapter that returns a view binds it in turn, so with several adapters the last one
        // wins marker.view; an adapter that returns null is skipped.
        visibleMarkers.forEach { marker ->
            if(marker.view == null) {
                markerViewAdapters.forEach { adapter ->
                    val viewCache: View? = adapter.viewReusePool.acquire()
                    val vc = adapter.getView(marker, viewCache, mapView) ?: return@forEach
                    // The binding requires the adapter's view to contain the iv child of the
                    // marker_iv layout.
                    val b = MarkerIvBinding.bind(vc)
                    vc.rotationX = marker.options.tilt
                    vc.rotation = marker.options.rotation
                    vc.alpha = marker.options.alpha
                    // Starts hidden; update() fades it in when options.isVisible is set.
                    vc.visibility = View.GONE
                    // Re-applies selection for markers that the map still lists as selected after
                    // their view was rebound.
                    if(map.selectedMarkers.contains(marker) && adapter.onSelect(marker, vc, true)) {
                        map.selectMarker(marker)
                    }
                    if (marker.options.isClickable) {
                        // isClickable is checked again at click time because options can change
                        // after binding; the external listener goes first, and select() runs only
                        // if that listener reports the click as unhandled.
                        b.iv.setOnClickListener { v ->
                            if (marker.options.isClickable) {
                                var handledClick = false
                                if (onMarkerViewClickListener != null) {
                                    handledClick = onMarkerViewClickListener!!.onMarkerViewClick(marker, v,
                                        adapter
                                    )
                                }
                                if (!handledClick) {
                                    select(marker, v, adapter)
                                }
                            }
                        }
                    } else {
                        b.iv.setOnClickListener(null)
                        b.iv.isClickable = false
                    }

                    // Adapter views must be MessageMarkerView, or this cast throws.
                    val mv = vc as MessageMarkerView
                    mv.marker = marker
                    marker.view = mv


                    // Pooled views already belong to the container, so only freshly created views
                    // are added.
                    if (viewCache == null) {
                        mv.visibility = View.GONE
                        markerViewContainer.addView(vc)
                    }
                }
            }
        }
        update()
    }


    /**
     * Runs over every marker that has a view. It anchors and scales the view, fades it on a
     * visibility change and sets its bounce state, then calls the update listener.
     */
    fun update(){
        val zoom = map.zoom
        val tilt = map.cameraPosition.tilt
        // Keyed by screen Y so lower markers are brought to front last
        val frontToBack = TreeMap<Int, MessageMarkerView>()
        markerViews.forEach {
            val view = it.view
            if(view != null) {
                if(it.options.position != null) {
                    adjustMarkerViewPosition(view, it.options.position!!)
                    if (it.options.adjustScale) {
                        adjustMarkerScale(it, view, zoom, tilt)
                    }
                }
                val isVisible = it.options.isVisible
                // A GONE view that should show restarts from alpha 0 and animates to 1.
                if (isVisible && view.visibility == View.GONE) {
                    view.animate().cancel()
                    view.alpha = 0f
                    AnimatorUtils.alpha(view, 1f)
                } else if (!isVisible && view.visibility == View.VISIBLE) {
                    view.animate().cancel()
                    AnimatorUtils.alpha(view, 0f)
                }

                if (it.options.animate) {
                    view.startBounceAnimation()
                } else {
                    view.stopAnimation()
                }

                listener?.invoke(it)

                // Keyed by integer Y, so views at the same Y overwrite each other and only the
                // last one is brought to front; ascending order leaves the lowest marker on screen
                // on top.
                frontToBack[view.y.toInt()] = view
            }
        }
        for(mv in frontToBack.values){
            mv.bringToFront()
        }
    }



    /**
     * Anchors the bottom-centre of the view at the projected point: a 40x60 view at screen
     * (200,300) gets x=180, y=240.
     */
    private fun adjustMarkerViewPosition(markerView: View, latLng: LatLng){
         val pos: Point = map.projection.toScreenLocation(latLng)
         markerView.pivotX = markerView.width / 2f
         markerView.pivotY = markerView.height.toFloat()
         markerView.x = pos.x.toFloat() - (markerView.width / 2f)
         markerView.y = pos.y.toFloat() - markerView.height.toFloat()
    }

    /**
     * Base scale is zoom/21, so zoom 21 gives 1. It is multiplied by the view bottom's position
     * across the container height, mapped onto (90−tilt)/90..(90+tilt)/90. With tilt 0 both ends
     * are 1, so zoom 14 gives 0.667, and a cluster gets 0.533.
     */
    private fun adjustMarkerScale(marker: MarkerView, markerView: View, zoomLevel: Float,
                                  cameraTilt: Float){
         val pivX = markerView.width / 2f
         val pivY = markerView.height.toFloat()
         markerView.pivotX = pivX
         markerView.pivotY = pivY
         var scale: Float = zoomLevel/21F
         val newTilt = map(markerView.y + markerView.height, 0f, markerViewContainer.height.toFloat(), (90f-cameraTilt)/90f,
             (cameraTilt + 90f)/90F)
         scale *= newTilt

         if(marker.options.isCluster){
             scale *= .8f
         }


         markerView.scaleX = scale
         markerView.scaleY = scale
    }

    /**
     * Law of cosines with the angle in radians: b=3, c=4 and angle π/2 give 5.
     */
    fun calculate3dSide(b: Double, c: Double, angleBetween: Double): Double = sqrt((b.pow(2) + c.pow(2) - (2 * b * c * cos(angleBetween))))

    /**
     * Divides the constant by 2^(zoom−1), halves that, takes 5% and multiplies by the cotangent of
     * 42.681°, so each zoom step up halves the result.
     */
    fun getAltitude(zoomLevel: Float): Float =
        (((591657550.5 / (2.0.pow((zoomLevel - 1).toDouble())) / 2) * 0.05).toFloat() *
                (cos(Math.toRadians(42.681)).toFloat() / sin(Math.toRadians(42.681)).toFloat()))


    /**
     * Does nothing, not even clearing options.selected, while the marker has no view; otherwise
     * every adapter's onDeselect is called.
     */
    @JvmOverloads
    fun deselect(marker: MarkerView, callbackToMap: Boolean = true){
        val selectedView = marker.view
        selectedView?.let{ v ->
            markerViewAdapters.forEach {
                it.onDeselect(marker, v)
            }

            if (callbackToMap) {
                map.deselectMarker(marker)
            }
            marker.options.selected = false
        }
    }

    /**
     * Runs the adapter overload once per adapter, so the map can be told about the selection once
     * for each adapter whose onSelect returns true.
     */
    @JvmOverloads
    fun select(marker: MarkerView, callbackToMap: Boolean = true) {
        val selectedView = marker.view
        markerViewAdapters.forEach {
            select(marker, selectedView, it, callbackToMap)
        }
    }

    /**
     * onSelect's result only decides whether the map is notified; selected is set and the view
     * raised whenever a view exists.
     */
    @JvmOverloads
    fun select(marker: MarkerView, convertView: View?, adapter: MarkerViewAdapter, callbackToMap: Boolean = true) {
        convertView?.let { v ->
            if (adapter.onSelect(marker, v, false) && callbackToMap) {
                map.selectMarker(marker)
            }
            marker.options.selected = true
            v.bringToFront()
        }

    }


    fun getView(marker: MarkerView): View? = marker.view

    /**
     * Only markers that are still without a view use the new adapter, because invalidation skips
     * markers that already have one.
     */
    fun addMarkerViewAdapter(markerViewAdapter: MarkerViewAdapter){
        if(!markerViewAdapters.contains(markerViewAdapter)) {
            markerViewAdapters.add(markerViewAdapter)
            invalidateViewMarkersInBounds()
        }
    }


    fun setOnMarkerViewClickListener(listener: OnMarkerViewClickListener?){
        onMarkerViewClickListener = listener
    }

    /**
     * The first call always runs because the stamp starts at 0; a run at t=1000 makes every call
     * before t=1250 return early.
     */
    fun scheduleViewMarkerInvalidation(){
        if(markerViewAdapters.isNotEmpty()){
            val currentTimeMillis = SystemClock.elapsedRealtime()
            if(currentTimeMillis < viewMarkerBoundsUpdateTime){
                return
            }
            invalidateViewMarkersInBounds()
            viewMarkerBoundsUpdateTime = currentTimeMillis + 250
        }
    }


    fun newCollection(): MarkerViewManager.Collection {
        return Collection()
    }

    /**
     * A duplicate id throws instead of replacing the registered collection.
     */
    fun newCollection(id: String): MarkerViewManager.Collection {
        if (mNamedCollections[id] != null) {
            throw IllegalArgumentException("collection id is not unique: " + id)
        } else {
            val collection = Collection()
            mNamedCollections[id] = collection
            return collection
        }
    }

    fun getCollection(id: String?): MarkerViewManager.Collection? {
        return mNamedCollections[id]
    }

    /**
     * Returns false when the marker has no view or its collection has no listener; the listener
     * gets a null adapter.
     */
    fun onMarkerViewClick(marker: MarkerView): Boolean {
        val collection = mAllMarkers[marker]
        val listener = collection?.mMarkerClickListener
        var handledClick = false
        val view = marker.view
        return if(view == null) false else {
            if (listener != null) {
                handledClick = listener.onMarkerViewClick(marker, view, null)
            }

            handledClick
        }
    }

    /**
     * Returns false for markers that were not added through a Collection, and leaves them in
     * markerViews.
     */
    fun remove(marker: MarkerView): Boolean{
        SLog.d("Removing MarkerView here")
        val collection = mAllMarkers[marker]
        return collection != null && collection.remove(marker)
    }

    inner class Collection {
        var mMarkerClickListener: OnMarkerViewClickListener? = null
        private val mMarkers: MutableSet<MarkerView>

        init {
            mMarkers = HashSet<MarkerView>()
        }

        /**
         * Registers the marker even when add() ignored it because of a blank or duplicate id.
         */
        fun addMarker(opts: MarkerViewOptions): MarkerView {
            val marker = this@MarkerViewManager.createAndAddMarkerView(opts)
            mMarkers.add(marker)
            mAllMarkers[marker] = this
            return marker
        }

        fun remove(marker: MarkerView): Boolean {
            return if (mMarkers.remove(marker)) {
                mAllMarkers.remove(marker)
                removeMarkerView(marker)
                true
            } else {
                false
            }
        }

        /**
         * The markers are removed from the set only after the loop, because removing them while
         * iterating would break the iterator.
         */
        fun clear() {
            val m = mMarkers.iterator()

            while (m.hasNext()) {
                val marker = m.next()
                this@MarkerViewManager.removeMarkerView(marker)
                mAllMarkers.remove(marker)
            }

            mMarkers.clear()
        }

        /**
         * A read-only view of the live set, so it reflects later additions and removals.
         */
        val markers: MutableCollection<MarkerView>
            get() = Collections.unmodifiableCollection(mMarkers)

        fun setOnMarkerClickListener(markerClickListener: OnMarkerViewClickListener?) {
            mMarkerClickListener = markerClickListener
        }
    }

    class ImageMarkerViewAdapter(context: Context) : MarkerViewAdapter(context) {
        private val inflater: LayoutInflater

        init {
            this.inflater = LayoutInflater.from(context)
        }

        /**
         * A convertView is reused only when its tag holds a ViewHolder; otherwise marker_iv is
         * inflated. When the icon or its bitmap is null, a reused view keeps its previous image.
         */
        override fun getView(marker: MarkerView, convertView: View?, parent: ViewGroup): View? {
            var view = convertView
            val viewHolder: MarkerViewManager.ImageMarkerViewAdapter.ViewHolder
            if (convertView != null && convertView.tag is MarkerViewManager.ImageMarkerViewAdapter.ViewHolder) {
                viewHolder = convertView.tag as MarkerViewManager.ImageMarkerViewAdapter.ViewHolder

            } else {
                viewHolder = MarkerViewManager.ImageMarkerViewAdapter.ViewHolder()
                val cv = this.inflater.inflate(R.layout.marker_iv, parent, false) as MessageMarkerView
                viewHolder.imageView = cv
                cv.tag = viewHolder
                view = cv
            }

            val icon = marker.options.icon
            if (icon != null) {
                val bitmap = icon.bitmap
                if (bitmap != null) {
                    viewHolder.imageView?.setImageBitmap(bitmap)
                }
            }

            return view
        }

        private class ViewHolder {
            var imageView: MessageMarkerView? = null
        }
    }

}
