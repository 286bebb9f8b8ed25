package com.tormedex.msgdrops.ui.view.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMapViewBinding
import com.tormedex.msgdrops.framework.generic.util.toDistanceString
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.extensions.applyStyle
import com.tormedex.msgdrops.framework.project.extensions.data.click
import com.tormedex.msgdrops.framework.project.extensions.distanceTo
import com.tormedex.msgdrops.framework.project.extensions.openLocationSettings
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.manager.MessageManager
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.map.animation.LocationTracker
import com.tormedex.msgdrops.framework.project.map.util.MarkerIconHolder
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.DayNightTimer
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.MessageClusterFragment
import com.google.android.gms.maps.model.LatLng

/**
 * The home map: the device location from LocationManager (also handed to App), the drops nearby
 * from MessageManager's GeoFire query, and the route to a tracked message.
 */
class MapFragment : BaseFragment<FragmentMapViewBinding>() {

    interface Listener {
        fun onTrackingStarted(message: MessageDrop)
        fun onTrackingStopped()
        fun onLocationAvailability(isLocationAvailable: Boolean)
        fun onLocationChanged(location: Location, firstLocationChange: Boolean, isLocationAvailable: Boolean)
    }

    companion object {
        private const val REQUEST_CODE_LOCATION = 4001
        private const val LOCATION_INTERVAL_MS = 1000L
    }

    private var listener: Listener? = null
    var lastKnownLocation: Location? = null
        private set

    private var map: AwesomeMap? = null
    private var messageManager: MessageManager? = null
    private var locationTracker: LocationTracker? = null
    private var dayNightTimer: DayNightTimer? = null
    private val mapReadyActions = mutableListOf<(AwesomeMap) -> Unit>()

    private var canStartMapEvents = false
    private var isStarted = false
    private var isTopView = false
    private var trackingMessage: MessageDrop? = null

    private val locationManager: LocationManager
        get() = requireContext().getSystemService(LocationManager::class.java)!!

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onNewLocation(location)
        }

        override fun onProviderEnabled(provider: String) {
            onLocationAvailability()
        }

        override fun onProviderDisabled(provider: String) {
            onLocationAvailability()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentMapViewBinding {
        return FragmentMapViewBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.mv.onCreate(savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun FragmentMapViewBinding.initViews() {
        ibStopTracking.setOnClickListener { stopTracking() }
        btnEnableLocation.setOnClickListener { requireActivity().openLocationSettings() }
        mv.getMapAsync { googleMap ->
            MarkerIconHolder.instance.init(requireContext())
            val theMap = AwesomeMap(googleMap, mv, flMakerView)
            map = theMap
            mv.init(theMap)
            mwl.init(theMap, 0)
            mlv.setMap(theMap)
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_my_location)?.let {
                mlv.setForegroundDrawables(it, null)
                mlv.setShadowDrawable(it)
            }
            googleMap.applyStyle(requireContext(), AwesomeMap.getTimelyMapStyle())
            dayNightTimer = DayNightTimer(requireActivity(), object : DayNightTimer.Listener {
                override fun onStyleChange(isNightTime: Boolean) {
                    googleMap.applyStyle(requireContext(), AwesomeMap.getTimelyMapStyle())
                }
            }).also { it.start() }
            theMap.setOnCameraMoveListener {
                mlv.setCameraPosition(theMap.cameraPosition)
                theMap.markerViewManager.update()
            }
            theMap.setOnCameraIdleListener {
                theMap.clusterManager.onCameraIdle()
                theMap.markerViewManager.invalidateViewMarkersInBounds()
            }
            locationTracker = LocationTracker(requireContext(), googleMap)
            messageManager = MessageManager(requireActivity(), theMap, messageCallback)
            mapReadyActions.toList().forEach { it(theMap) }
            mapReadyActions.clear()
        }
    }

    private val messageCallback = object : MessageManager.Callback {
        override fun onAdded(msg: MessageDrop) {}
        override fun onMoved(msg: MessageDrop) {}
        override fun onRemoved(msg: MessageDrop) {}

        override fun onMessageClick(msg: MessageDrop) {
            msg.click(requireActivity() as AppCompatActivity)
        }

        override fun onMessageClusterClick(messages: List<MessageDrop>) {
            MessageClusterFragment.newInstance(*messages.toTypedArray())
                .show(childFragmentManager, "message-cluster")
        }
    }

    private fun doWhenMapReady(action: (AwesomeMap) -> Unit) {
        map?.let(action) ?: mapReadyActions.add(action)
    }

    /** Map events (the GeoFire query of nearby drops) run only while this is on. */
    fun setCanStartMapEvents(canStartMapEvents: Boolean) {
        this.canStartMapEvents = canStartMapEvents
        doWhenMapReady {
            val location = lastKnownLocation
            if (!canStartMapEvents) {
                messageManager?.stop()
            } else if (location != null) {
                messageManager?.setGeoFireCenter(location.latitude, location.longitude, true)
            }
        }
    }

    /** The top view looks straight down on the map, as behind the welcome screens. */
    fun setTopView(visible: Boolean, zoom: Float = -1f, animationDuration: Int = 1000) {
        isTopView = visible
        doWhenMapReady {
            it.isAutoZoomTilt = !visible
            it.animateCamera(zoom = zoom, tilt = if (visible) 0f else -1f, duration = animationDuration)
        }
    }

    /** Puts the camera on the device location known so far, if any. */
    fun setStartLocation() {
        val location = lastKnownLocation ?: lastProviderLocation() ?: return
        setCameraPosition(location.toGLatLng(), AwesomeMap.START_ZOOM, false)
    }

    fun setCameraPosition(latLng: LatLng, zoom: Float = -1f, animate: Boolean = true) {
        doWhenMapReady {
            if (animate) it.animateCamera(latLng, zoom) else it.moveCamera(latLng, zoom)
        }
    }

    fun start() {
        isStarted = true
        val context = requireContext()
        val hasFine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!hasFine && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_CODE_LOCATION
            )
            return
        }
        val manager = locationManager
        manager.allProviders.filter {
            it != LocationManager.PASSIVE_PROVIDER && (hasFine || it != LocationManager.GPS_PROVIDER)
        }.forEach {
            manager.requestLocationUpdates(it, LOCATION_INTERVAL_MS, 0f, locationListener, Looper.getMainLooper())
        }
        onLocationAvailability()
        lastProviderLocation()?.let { onNewLocation(it) }
    }

    fun stop() {
        isStarted = false
        if (isAdded) locationManager.removeUpdates(locationListener)
        messageManager?.stop()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE_LOCATION || !isStarted) return
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) start() else showLocationOverlay(true)
    }

    private fun lastProviderLocation(): Location? {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) return null
        val manager = locationManager
        return manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    private fun isLocationAvailable() = LocationManagerCompat.isLocationEnabled(locationManager)

    private fun onLocationAvailability() {
        val available = isLocationAvailable()
        showLocationOverlay(!available)
        listener?.onLocationAvailability(available)
    }

    private fun showLocationOverlay(show: Boolean) = doWhenViewCreated {
        binding.tvOverlay.setText(R.string.location_disabled)
        binding.llOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onNewLocation(location: Location) {
        val firstLocationChange = lastKnownLocation == null
        lastKnownLocation = location
        App.instance.setLastKnownLocation(location)
        doWhenMapReady {
            binding.mlv.isEnabled = true
            binding.mlv.location = location
            if (firstLocationChange) {
                it.moveCamera(location.toGLatLng(), AwesomeMap.START_ZOOM)
            } else if (!isTopView) {
                it.animateCamera(location.toGLatLng())
            }
            if (canStartMapEvents) {
                messageManager?.setGeoFireCenter(location.latitude, location.longitude, firstLocationChange)
            }
            trackingMessage?.let { msg -> updateTracking(msg) }
        }
        listener?.onLocationChanged(location, firstLocationChange, isLocationAvailable())
    }

    /** A new drop of mine shows at once, without waiting for the GeoFire query. */
    fun onMessageCreated(message: MessageDrop) {
        doWhenMapReady { messageManager?.addMessage(message) }
    }

    /** Follows the route from the device to the message until stopTracking. */
    fun startTracking(msgId: String) {
        doWhenMapReady {
            MessagesApiParser().getMessage(requireActivity(), msgId, true, success = { msg ->
                trackingMessage = msg
                App.instance.trackingMessage = msg
                UserPrefs.getInstance().lastTrackingMessageId = msg.id
                messageManager?.trackingMessage = msg
                messageManager?.addMessage(msg)
                // The route needs its points before its animation draws the first frame.
                updateTracking(msg)
                locationTracker?.start()
                binding.llTrackingDirections.visibility = View.VISIBLE
                binding.ibStopTracking.visibility = View.VISIBLE
                listener?.onTrackingStarted(msg)
            }, failure = {})
        }
    }

    private fun updateTracking(msg: MessageDrop) {
        val target = msg.location.toGLatLng()
        locationTracker?.updateTarget(target)
        val location = lastKnownLocation ?: return
        binding.tvTrackingDistance.text = location.toGLatLng().distanceTo(target).toDistanceString()
    }

    fun stopTracking() {
        trackingMessage ?: return
        trackingMessage = null
        App.instance.trackingMessage = null
        UserPrefs.getInstance().lastTrackingMessageId = ""
        messageManager?.trackingMessage = null
        locationTracker?.pause()
        binding.llTrackingDirections.visibility = View.GONE
        binding.ibStopTracking.visibility = View.GONE
        messageManager?.reset()
        listener?.onTrackingStopped()
    }

    override fun onStart() {
        super.onStart()
        binding.mv.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mv.onResume()
        binding.mlv.onResume()
    }

    override fun onPause() {
        binding.mlv.onPause()
        binding.mv.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mv.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        stop()
        dayNightTimer?.stop()
        binding.mv.onDestroy()
        super.onDestroyView()
    }
}
