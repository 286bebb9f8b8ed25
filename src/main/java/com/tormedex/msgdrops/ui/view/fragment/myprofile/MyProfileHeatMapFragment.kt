/*
 * Shows a map preview with no gestures or controls, centred on a held location and ringed by a
 * circle sized by the accuracy value. The map arrives asynchronously from the child map fragment.
 * When it arrives, the code turns off its UI settings and applies the themed style. If a location
 * is already held at that moment, it moves the camera to it, draws the circle and confines the
 * camera target around it. After that, every camera move overwrites the held location with the
 * camera target.
 */
package com.tormedex.msgdrops.ui.view.fragment.myprofile

import android.view.LayoutInflater

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMyProfileHeatMapBinding
import com.tormedex.msgdrops.framework.project.extensions.applyThemedStyle
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.toLatLng
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil

import kotlin.math.sqrt

import org.jetbrains.anko.dip

class MyProfileHeatMapFragment : BaseFragment<FragmentMyProfileHeatMapBinding>() {

    /**
     * This is read only once, when the map becomes ready, and is then replaced by the camera
     * target on every camera move.
     */
    private var location: LatLng? = null

    /**
     * Circle radius in meters, since CircleOptions.radius takes meters; it also sets the size of
     * the camera bounds.
     */
    private var accuracy: Float = 0f

    /**
     * Assigned in initMap, so it must not be read before initViews has run.
     */
    private lateinit var mapFragment: SupportMapFragment

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater) = FragmentMyProfileHeatMapBinding.inflate(inflater)

    override fun FragmentMyProfileHeatMapBinding.initViews() {
        initMap()
    }

    private fun initMap() {
        // The layout must hold a SupportMapFragment with id fMapPreview, or this cast throws.
        mapFragment = childFragmentManager.findFragmentById(R.id.fMapPreview) as SupportMapFragment
        mapFragment.getMapAsync { map ->
            with(map.uiSettings) {
                isRotateGesturesEnabled = false
                isCompassEnabled = false
                isZoomControlsEnabled = false
                isZoomGesturesEnabled = false
                isMyLocationButtonEnabled = false
                isIndoorLevelPickerEnabled = false
                isMapToolbarEnabled = false
            }

            // Map clicks are consumed without any action
            map.setOnMapClickListener {

            }

            map.setOnCameraMoveListener {
                location = map.cameraPosition.target.toLatLng()
            }

            map.isBuildingsEnabled = false
            map.applyThemedStyle(requireActivity())
            // With no location held when the map becomes ready, nothing is centred, drawn or
            // bounded.
            location?.let { location ->
                location.toGLatLng().let { gmapLatLng ->
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(gmapLatLng, 17f))
                    map.addCircle(CircleOptions().center(gmapLatLng).strokeColor(resources.getColor(R.color.t30)).strokeWidth(requireActivity().dip(1).toFloat()).radius(accuracy.toDouble()))

                    // Keep the camera target inside the square enclosing the accuracy circle
                    val northeast = SphericalUtil.computeOffset(gmapLatLng, accuracy * sqrt(2.0), 45.0)
                    val southwest = SphericalUtil.computeOffset(gmapLatLng, accuracy * sqrt(2.0), 225.0)
                    // LatLngBounds takes the southwest corner first, then the northeast.
                    map.setLatLngBoundsForCameraTarget(LatLngBounds(southwest, northeast))
                }
            }
        }
    }

    interface Listener
}
