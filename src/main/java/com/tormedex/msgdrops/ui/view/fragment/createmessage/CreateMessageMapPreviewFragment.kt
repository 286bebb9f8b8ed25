/*
 * Shows a map preview of a position, with a circle for its accuracy and the first address line.
 * initViews reads "location" and "accuracy" from the host activity's intent extras before calling
 * initMap and initAddress, and both of those depend on these values. With no location, the camera
 * is not moved, no circle is drawn and no address is looked up. The map loads asynchronously, gets
 * the themed style, centres at zoom 17 and keeps the camera target inside a square around the
 * point.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.view.LayoutInflater
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentCreateMessageMapPreviewBinding
import com.tormedex.msgdrops.framework.project.extensions.applyThemedStyle
import com.tormedex.msgdrops.framework.project.extensions.disableAllUi
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.toLatLng
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.utils.GeocoderApi
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import org.jetbrains.anko.dip
import kotlin.math.sqrt

class CreateMessageMapPreviewFragment : BaseFragment<FragmentCreateMessageMapPreviewBinding>() {
    interface Listener

    private var listener: Listener? = null

    private lateinit var mapFragment: SupportMapFragment

    private var location: LatLng? = null
    /**
     * This is the radius in metres used for the circle and the camera bounds. It stays 0 when the
     * extra is missing, which shrinks both to the point itself.
     */
    private var accuracy = 0f

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageMapPreviewBinding {
        return FragmentCreateMessageMapPreviewBinding.inflate(inflater)
    }

    override fun FragmentCreateMessageMapPreviewBinding.initViews() {
        // Values come from the activity's intent, not from fragment arguments.
        requireActivity().intent.extras?.run {
            location = this.getParcelable("location")
            accuracy = this.getFloat("accuracy", 0f)
        }

        initMap()
        initAddress()
    }

    private fun initMap() {
        mapFragment = childFragmentManager.findFragmentById(R.id.fMapPreview)
                as SupportMapFragment
        mapFragment.getMapAsync { map ->
            map.run {
                disableAllUi()

                setOnMapClickListener {/* Do nothing */ }
                // Each camera move replaces location with the camera target. The bounds set below
                // keep that target inside the square around the start point.
                setOnCameraMoveListener { location = cameraPosition.target.toLatLng() }

                applyThemedStyle(requireActivity())

                location?.run {
                    val loc = this.toGLatLng()
                    // This uses zoom 17 and sets no animation, so the map opens already centred.
                    moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 17f))

                    val circleOptions = CircleOptions()
                            .center(loc)
                            .strokeColor(resources.getColor(R.color.t30))
                            .strokeWidth(requireActivity().dip(1).toFloat())
                            .radius(accuracy.toDouble())
                    addCircle(circleOptions)

                    // we want to set limits to traverse from the location by
                    // "accuracy" meters
                    val boundsNortheast = SphericalUtil.computeOffset(loc, accuracy * sqrt(2.0), 45.0)
                    val boundsSouthwest = SphericalUtil.computeOffset(loc, accuracy * sqrt(2.0), 225.0)
                    setLatLngBoundsForCameraTarget(LatLngBounds(boundsSouthwest, boundsNortheast))
                }
            }
        }
    }

    private fun initAddress() {
        location?.run {
            // If the lookup returns null, or the address has no first line, the text is set to an
            // empty string.
            GeocoderApi.getAddress(this.latitude, this.longitude) { address ->
                binding.tvAddress.text = address?.getAddressLine(0) ?: ""
            }
        }
    }
}
