package com.tormedex.msgdrops.framework.project.map

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.extensions.map
import com.tormedex.msgdrops.framework.generic.util.Utils.clamp
import com.tormedex.msgdrops.framework.project.extensions.disableAllUi
import com.tormedex.msgdrops.framework.project.extensions.isNightTime
import com.tormedex.msgdrops.framework.project.map.clustering.ClusterManager
import com.tormedex.msgdrops.framework.project.map.util.OnMarkerViewClickListener
import com.tormedex.msgdrops.framework.project.map.util.ProjectedMeters
import com.tormedex.msgdrops.framework.project.map.view.MarkerView
import com.tormedex.msgdrops.framework.project.map.view.MarkerViewManager
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

class AwesomeMap(val googleMap: GoogleMap, private val mapView: MapView, markerViewContainer: ViewGroup) {
    private val mContext: Context = markerViewContainer.context
    /**
     * Properties initialize in declaration order. The marker view manager must exist before
     * clusterManager receives it, and both constructors get this while isAutoZoomTilt and the
     * other flags below still hold JVM defaults.
     */
    val markerViewManager = MarkerViewManager(mContext, this, mapView, markerViewContainer)
    private val mSelectedMarkers: MutableList<MarkerView> = mutableListOf()
    val clusterManager = ClusterManager<MessageDrop>(mContext, this, markerViewManager)


    var isAutoZoomTilt = true
    var isAllowConcurrentMultipleOpenInfoWindows = false
    var isAnimatingCamera = false
    var isPriorityAnimating = false
    private var mAnimationId = 0
    private var mOnMarkerClickListener: OnMarkerClickListener? = null

    /**
     * The cluster manager is the initial marker view click listener. Calling
     * setOnMarkerViewClickListener later replaces it.
     */
    init {
        setOnMarkerViewClickListener(clusterManager)
    }

    companion object {
        private const val MIN_ZOOM = .0
        private const val MAX_ZOOM = 21.0
        const val START_TILT = 45f
        const val MAX_TILT = 67.5f
        const val START_ZOOM = 14f
        const val MAX_ZOOM_LEVEL = 21f
        const val MIN_ZOOM_LEVEL = 14f
        const val END_TILT = MAX_TILT
        const val END_ZOOM = MAX_ZOOM_LEVEL
        const val MIN_TILT = 0f

        private const val EARTH_RADIUS_M = 6378137.0
        private const val LATITUDE_MAX = 85.0511287798066
        private const val LONGITUDE_MAX = 180.0
        private const val PI = Math.PI
        private const val RAD2DEG = 180.0 / PI
        private const val DEG2RAD = PI / 180.0
        private const val M2PI = PI + PI
        private const val DEGREES_MAX = 360.0
        private const val PITCH_MAX = PI / 3

        /**
         * The style is chosen when called, so a caller must call it again for the style to follow
         * a day/night change.
         */
        fun getTimelyMapStyle() = if (isNightTime()) R.raw.map_style_night else R.raw.map_style_day

        /**
         * Ground resolution on 512-pixel world tiles. Zoom is clamped to 0..21 and latitude to the
         * Mercator limit. At the equator and zoom 0: 2π·6378137 / 512 ≈ 78271.5 m per pixel,
         * halving with each zoom level.
         */
        fun getMetersPerPixelAtLatitude(lat: Double, zoom: Double): Double {
            val clampedZoom = clamp(zoom, MIN_ZOOM, MAX_ZOOM)
            val clampedLat = clamp(lat, -LATITUDE_MAX, LATITUDE_MAX)
            return M2PI * EARTH_RADIUS_M * cos(clampedLat * DEG2RAD) /
                    (512 * 2.0.pow(clampedZoom))
        }

        /**
         * Spherical Mercator forward projection. Latitude is clamped to ±85.0511287798066°, where
         * northing equals the easting at ±180°, about 20037508 m.
         */
        fun projectedMetersForLatLng(latLng: LatLng): ProjectedMeters {
            val easting: Double
            val northing: Double
            val clampedLat = clamp(latLng.latitude, -LATITUDE_MAX, LATITUDE_MAX)
            val clampedLng = clamp(latLng.longitude, -LONGITUDE_MAX, LONGITUDE_MAX)
            // Keeps the sine strictly inside ±1 so the log argument never becomes zero or infinite
            // through rounding.
            val clampedSin = clamp(sin(clampedLat * DEG2RAD), -1 + 1e-15, 1 - 1e-15)
            northing = EARTH_RADIUS_M * 0.5 * ln((1 + clampedSin) / (1 - clampedSin))

            easting = EARTH_RADIUS_M * (clampedLng * DEG2RAD)
            // ProjectedMeters takes northing first, then easting.
            return ProjectedMeters(northing, easting)
        }

        /**
         * Inverse of projectedMetersForLatLng. For example, a northing of 0 gives atan(1) = 45°,
         * so the latitude is 90 - 2·45 = 0. Both results are clamped to the same ranges as the
         * forward projection.
         */
        fun latLngForProjectedMeters(projectedMeters: ProjectedMeters): LatLng {
            val rawLat =
                90 - 2 * (atan(exp(-1.0 * projectedMeters.northing / EARTH_RADIUS_M)) * RAD2DEG)
            val rawLng = projectedMeters.easting * 180.0 / (PI * EARTH_RADIUS_M)

            val lat = clamp(rawLat, -LATITUDE_MAX, LATITUDE_MAX)
            val lng = clamp(rawLng, -LONGITUDE_MAX, LONGITUDE_MAX)
            return LatLng(lat, lng)
        }

        fun getTilt(
            zoom: Float,
            min: Float = START_ZOOM,
            max: Float = END_ZOOM,
            tiltMin: Float = START_TILT,
            tiltMax: Float = END_TILT
        ): Float {
            // Whatever map returns, the result is then held within MIN_TILT..MAX_TILT, 0 to 67.5
            // degrees.
            val tilt = zoom.map(min, max, tiltMin, tiltMax)
            return if (tilt < MIN_TILT) MIN_TILT else if (tilt > MAX_TILT) MAX_TILT else tilt
        }

        /**
         * A piecewise ramp that is continuous at its joins: 30° up to zoom 10, 45° at zoom 14, and
         * MAX_TILT from zoom 15.5. For example, zoom 12 gives 30 + 15·0.5 = 37.5, and zoom 14.75
         * gives 45 + 22.5·0.5 = 56.25.
         */
        fun getMaximumTilt(zoom: Float): Float {
            return if (zoom > 15.5f) MAX_TILT
            else if (zoom >= 14f) 45f + 22.5f * ((zoom - 14f) / 1.5f)
            else if (zoom >= 10f) 30f + 15f * ((zoom - 10f) / 4f)
            else 30f
        }
    }

    val cameraPosition: CameraPosition
        get() = googleMap.cameraPosition

    val center: LatLng
        get() = cameraPosition.target

    val centerPoint: Point
        get() = projection.toScreenLocation(cameraPosition.target)

    val zoom: Float
        get() = cameraPosition.zoom

    val bearing: Float
        get() = cameraPosition.bearing

    val maxZoomLevel: Float
        get() = googleMap.maxZoomLevel

    val minZoomLevel: Float
        get() = googleMap.minZoomLevel

    /**
     * Returns the live selection list as read-only, not a copy, so later selects and deselects
     * show through it.
     */
    val selectedMarkers: List<MarkerView>
        get() = mSelectedMarkers

    /**
     * Moves the camera to given [CameraUpdate]
     *
     * @param cameraUpdate the given [CameraUpdate]
     */
    fun moveCamera(cameraUpdate: CameraUpdate) {
        googleMap.moveCamera(cameraUpdate)
    }

    /**
     * Each argument has its own sentinel rule. A zoom of 0 or below keeps the current zoom. Only a
     * tilt of exactly -1 counts as unset; any other negative tilt is applied. A bearing above -1,
     * including 0, is applied.
     */
    private fun buildCameraPosition(position: LatLng, zoom: Float = -1f, tilt: Float = -1f, bearing: Float = -1f): CameraUpdate {
        val currentCameraPosition = cameraPosition
        val cpb = CameraPosition.Builder(currentCameraPosition).target(position)
        if (zoom > 0) {
            cpb.zoom(zoom)
        } else {
            cpb.zoom(currentCameraPosition.zoom)
        }

        // With tilt unset and isAutoZoomTilt off, the builder keeps the tilt it copied from the
        // current camera position.
        if (tilt == -1f) {
            if (isAutoZoomTilt) {
                cpb.tilt(getTilt(if (zoom > 0f) zoom else currentCameraPosition.zoom))
            }
        } else {
            cpb.tilt(tilt)
        }

        if (bearing > -1f) {
            cpb.bearing(bearing)
        } else {
            cpb.bearing(currentCameraPosition.bearing)
        }

        return CameraUpdateFactory.newCameraPosition(cpb.build())
    }

    /**
     * Moves the camera without animation to the current or given position,
     * zoom, tilt or bearing.
     *
     * @param position the given position. Will use the current center position as default value.
     * @param zoom     the given zoom level. -1 will use the current zoom level.
     * @param tilt     the given tilt. -1 will use the current tilt automatically depending on the
     * current zoom level.
     * @param bearing  the given bearing. -1 will use the current bearing level.
     * @see .moveCamera
     * @see .animateCamera
     */
    fun moveCamera(
        position: LatLng = cameraPosition.target,
        zoom: Float = -1f,
        tilt: Float = -1f,
        bearing: Float = -1f
    ) {
        // This path never checks or sets the animation flags, so it also moves the camera during a
        // priority animation.
        val cu = buildCameraPosition(position, zoom, tilt, bearing)
        moveCamera(cu)
    }

    /**
     * Moves the camera with a given [.animateCamera] duration to the current or given position,
     * zoom, tilt or bearing.
     *
     * @param position            the given position. Will use the current center position as default value.
     * @param zoom                the given zoom level. -1 will use the current zoom level.
     * @param tilt                the given tilt. -1 will use the current tilt automatically depending on the
     * current zoom level.
     * @param bearing             the given bearing. -1 will use the current bearing level.
     * @param duration            the given duration of the animation in milliseconds. 400 as the default.
     * @param isPriorityAnimation the given value to decide whether it is a priority animation or not.
     * @see .moveCamera
     * @see .animateCamera
     */
    fun animateCamera(
        position: LatLng = cameraPosition.target,
        zoom: Float = -1f,
        tilt: Float = -1f,
        bearing: Float = -1f,
        duration: Int = 400,
        isPriorityAnimation: Boolean = false,
        cancelableCallback: GoogleMap.CancelableCallback? = null
    ) {
        val cu = buildCameraPosition(position, zoom, tilt, bearing)
        animateCamera(cu, duration, isPriorityAnimation, cancelableCallback)
    }

    /**
     * Moves the camera with a given [.animateCamera] duration to the given [CameraUpdate].
     *
     * @param cameraUpdate        the given [CameraUpdate]
     * @param isPriorityAnimation the given value to decide whether it is a priority animation or not.
     */
    fun animateCamera(cameraUpdate: CameraUpdate, isPriorityAnimation: Boolean = false) {
        // Uses the 400 ms default duration through the callback overload.
        animateCamera(cameraUpdate, isPriorityAnimation, null)
    }

    /**
     * Moves the camera with a given [.animateCamera] duration to the given [CameraUpdate].
     *
     * @param cameraUpdate        the given [CameraUpdate]
     * @param isPriorityAnimation the given value to decide whether it is a priority animation or not.
     * @param cancelableCallback  the given callback to be invoked once the animation is canceled, or
     * finished.
     */
    fun animateCamera(
        cameraUpdate: CameraUpdate,
        isPriorityAnimation: Boolean = false,
        cancelableCallback: GoogleMap.CancelableCallback?
    ) {
        animateCamera(cameraUpdate, 400, isPriorityAnimation, cancelableCallback)
    }

    /**
     * Moves the camera with a given [.animateCamera] duration to the given [CameraUpdate].
     *
     * @param cameraUpdate        the given [CameraUpdate]
     * @param duration            the given duration of the animation in milliseconds. 0 moves the camera
     * without animation.
     * @param isPriorityAnimation the given value to decide whether it is a priority animation or not.
     * @param cancelableCallback  the given callback to be invoked once the animation is canceled, or
     * finished.
     */
    fun animateCamera(
        cameraUpdate: CameraUpdate,
        duration: Int,
        isPriorityAnimation: Boolean = false,
        cancelableCallback: GoogleMap.CancelableCallback? = null
    ) {
        // A non-priority request is dropped only while a priority animation is still running. A
        // priority request always proceeds, and any request proceeds when nothing is animating.
        if (!isPriorityAnimation && isAnimatingCamera && isPriorityAnimating) {
            return
        }

        isAnimatingCamera = true
        // The flag records the newest request, so a priority animation that replaces a plain one
        // marks the camera as priority-animating until it ends.
        isPriorityAnimating = isPriorityAnimation
        val animationId = ++mAnimationId

        // A duration of 0 moves the camera at once, and cancelableCallback is never called on this
        // path.
        if (duration == 0) {
            googleMap.moveCamera(cameraUpdate)
            isAnimatingCamera = false
            isPriorityAnimating = false
        } else {
            // Both outcomes reset the animation flags, unless a newer request has taken over,
            // before forwarding to the caller's callback, so a later request sees the camera as
            // free when that callback runs.
            googleMap.animateCamera(cameraUpdate, duration, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    if (animationId == mAnimationId) {
                        isAnimatingCamera = false
                        isPriorityAnimating = false
                    }
                    cancelableCallback?.onFinish()
                }

                override fun onCancel() {
                    if (animationId == mAnimationId) {
                        isAnimatingCamera = false
                        isPriorityAnimating = false
                    }
                    cancelableCallback?.onCancel()
                }
            })
        }
    }

    /**
     * Stop current animation.
     */
    fun stopAnimation() {
        googleMap.stopAnimation()
    }

    /**
     * Adds a polyline to the map, with specified options.
     */
    fun addPolyline(options: PolylineOptions): Polyline {
        return googleMap.addPolyline(options)
    }

    /**
     * Adds a polygon to the map, with specified options.
     *
     * @param options Polygon options.
     * @return new polygon.
     */
    fun addPolygon(options: PolygonOptions): Polygon {
        return googleMap.addPolygon(options)
    }

    /**
     * Adds a circle to the map, with specified options.
     *
     * @param options Circle options.
     * @return new Circle.
     */
    fun addCircle(options: CircleOptions): Circle {
        return googleMap.addCircle(options)
    }

    /**
     * Adds a marker to the map, with specified options.
     */
    fun addMarker(options: MarkerOptions): Marker? {
        return googleMap.addMarker(options)
    }


    fun addMessage(item: MessageDrop) {
        clusterManager.addItem(item)
    }

    fun clearMessages() {
        clusterManager.clearItems()
        // ensure messages are cleared from map
        clusterManager.cluster(force = true)
    }

    /**
     * Adds a ground overlay to the map, with specified options.
     */
    fun addGroundOverlay(options: GroundOverlayOptions): GroundOverlay? {
        return googleMap.addGroundOverlay(options)
    }

    /**
     * Adds a tile overlay in the map, with specified options.
     */
    fun addTileOverlay(options: TileOverlayOptions): TileOverlay? {
        return googleMap.addTileOverlay(options)
    }

    /**
     * Clears all items from the map object data structure.
     */
    fun clear() {
        googleMap.clear()
    }

    /**
     * Gets or sets the current map type.
     */
    var mapType: Int
        get() = googleMap.mapType
        set(type) {
            googleMap.mapType = type
        }

    /**
     * Gets the current traffic state.
     *
     * @return true if traffic is enabled, false if it is disabled.
     */
    var isTrafficEnabled: Boolean
        get() = googleMap.isTrafficEnabled
        set(enabled) {
            googleMap.isTrafficEnabled = enabled
        }

    /**
     * Gets the current indoor state.
     *
     * @return true if indoor is enabled, false if it is disabled.
     */
    val isIndoorEnabled: Boolean
        get() = googleMap.isIndoorEnabled

    /**
     * Updates whether the map should show indoor floor plans.
     *
     * @param enabled True to show indoor floor plans whenever possible.
     *
     * @return whether indoor mode has been enabled.
     */
    fun setIndoorEnabled(enabled: Boolean): Boolean {
        return googleMap.setIndoorEnabled(enabled)
    }

    /**
     * Gets or sets whether buildings are shown on the map.
     */
    var isBuildingsEnabled: Boolean
        get() = googleMap.isBuildingsEnabled
        set(isEnabled) {
            googleMap.isBuildingsEnabled = isEnabled
        }

    /**
     * Gets the user interface settings for the map.
     */
    val uiSettings: UiSettings
        get() = googleMap.uiSettings

    /**
     * Returns a cached Projection object for converting between geographic coordinates and screen
     * locations for the current camera position. Repeated calls to getProjection() will return a
     * single instance of Projection if the camera position has not changed between the calls.
     */
    val projection: Projection
        get() = googleMap.projection

    /**
     * Sets a callback that's invoked when the camera change reason has changed. It should be noted
     * that the reason provided by this callback is only valid during the call and should not be
     * cached or reused later.
     */
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) {
        googleMap.setOnCameraMoveStartedListener(listener)
    }

    /**
     * Sets a callback that's invoked repeatedly with the camera position as it changes.
     */
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        googleMap.setOnCameraMoveListener(listener)
    }

    /**
     * Sets a callback that's invoked repeatedly with the canceled position of camera change.
     */
    fun setOnCameraMoveCanceledListener(listener: OnCameraMoveCanceledListener?) {
        googleMap.setOnCameraMoveCanceledListener(listener)
    }

    /**
     * Sets a callback that's invoked when the camera stops moving and is idle.
     */
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        googleMap.setOnCameraIdleListener(listener)
    }

    /**
     * Sets a callback that's invoked when the map is clicked once.
     */
    fun setOnMapClickListener(listener: OnMapClickListener?) {
        googleMap.setOnMapClickListener(listener)
    }

    /**
     * Sets a callback that's invoked when the map is long clicked once.
     */
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) {
        googleMap.setOnMapLongClickListener(listener)
    }

    /**
     * Sets a callback that's invoked when a marker is clicked once.
     */
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        mOnMarkerClickListener = listener
        googleMap.setOnMarkerClickListener(listener)
    }

    /**
     * Sets a callback that's invoked when a marker view is clicked once.
     */
    fun setOnMarkerViewClickListener(listener: OnMarkerViewClickListener?) {
        markerViewManager.setOnMarkerViewClickListener(listener)
    }

    /**
     * Sets a callback that's invoked when a marker is dragged.
     */
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {
        googleMap.setOnMarkerDragListener(listener)
    }

    /**
     * Sets a callback that's invoked when the map has loaded.
     */
    fun setOnMapLoadedCallback(listener: OnMapLoadedCallback?) {
        googleMap.setOnMapLoadedCallback(listener)
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        googleMap.setPadding(left, top, right, bottom)
    }

    /**
     * Sets the preferred lower bound for the camera zoom. The zoom set will be evaluated to the
     * lowest integer zoom level that is a greater or equal to the value set.
     *
     * @param minZoomPreference the lower bound for the camera zoom.
     */
    fun setMinZoomPreference(minZoomPreference: Float) {
        googleMap.setMinZoomPreference(minZoomPreference)
    }

    /**
     * Sets the preferred upper bound for the camera zoom. The zoom set will be evaluated to the
     * highest integer zoom level that is a smaller or equal to the value set.
     *
     * @param maxZoomPreference the upper bound for the camera zoom.
     */
    fun setMaxZoomPreference(maxZoomPreference: Float) {
        googleMap.setMaxZoomPreference(maxZoomPreference)
    }

    /**
     * Uses the current camera zoom.
     */
    fun getMetersPerPixelAtLatitude(lat: Double): Double {
        return getMetersPerPixelAtLatitude(lat, zoom.toDouble())
    }

    /**
     * Null and already-selected markers are ignored. Unless concurrent info windows are allowed,
     * the current selection is cleared before the new marker is selected.
     */
    fun selectMarker(marker: MarkerView?) {
        if (marker == null) {
            return
        }
        if (mSelectedMarkers.contains(marker)) {
            return
        }
        if (!isAllowConcurrentMultipleOpenInfoWindows) {
            deselectMarkers()
        }
        markerViewManager.select(marker, callbackToMap = false)
        // The marker is recorded only after the manager has selected it.
        mSelectedMarkers.add(marker)
    }

    fun deselectMarkers() {
        if (mSelectedMarkers.isEmpty()) {
            return
        }
        // The list is cleared only after the loop, because removing entries while iterating would
        // throw a ConcurrentModificationException.
        for (markerView in mSelectedMarkers) {
            markerViewManager.deselect(markerView, callbackToMap = false)
        }
        mSelectedMarkers.clear()
    }

    fun deselectMarker(marker: MarkerView) {
        // Markers that are not selected are ignored, so the manager never deselects a marker it
        // did not select.
        if (!mSelectedMarkers.contains(marker)) {
            return
        }
        markerViewManager.deselect(marker, callbackToMap = false)
        mSelectedMarkers.remove(marker)
    }

    /**
     * Markers without a position are skipped. The result is a new list that the caller may change.
     */
    fun getMarkerViewsInBounds(bbox: LatLngBounds): List<MarkerView> {
        val markers: MutableList<MarkerView> = ArrayList()
        for (markerView in markerViewManager.markerViews) {
            val position = markerView.options.position
            if (position != null && bbox.contains(position)) {
                markers.add(markerView)
            }
        }
        return markers
    }

    fun cluster(force: Boolean = false) {
        clusterManager.cluster(force)
    }

    fun removeMessage(msgId: String) {
        // Removal matches on item title, so msgId must equal the title the message was added with.
        clusterManager.removeItemByTitle(msgId)
    }
    /**
     * Disable all ui settings
     *
     */
    fun disableAllUiSettings() {
        googleMap.disableAllUi()
    }
}
