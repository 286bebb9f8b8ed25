/*
 * Hosts the map child fragment and the overlay buttons on the main screen, and turns location and
 * login state into what the user may do there. Location callbacks from MapFragment set a flag that
 * shows or hides the drop button through a delayed runnable, and a tap on that button opens
 * message creation with the last known location. A Firebase auth listener scales the profile
 * button in or out, and setLoggedInState starts or stops the map. initViews must run first,
 * because it assigns mapFragment, which the click handler and the public methods read.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMainBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleIn
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleOut
import com.tormedex.msgdrops.framework.generic.extensions.view.showBalloonTop
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.generic.util.auth.needsVerification
import com.tormedex.msgdrops.framework.project.extensions.goToMyProfile
import com.tormedex.msgdrops.framework.project.extensions.showShareAppDialog
import com.tormedex.msgdrops.framework.project.extensions.toLatLng
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.base.BaseResultActivity
import com.tormedex.msgdrops.ui.view.activity.feature.CreateMessageActivity
import com.tormedex.msgdrops.ui.view.activity.feature.access.EmailVerificationActivity
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.ContactSupportFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.skydoves.balloon.overlay.BalloonOverlayCircle

/**Fragment que contiene el mapa y el boton flotante para agregar mensajes. */

class MainFragment : BaseFragment<FragmentMainBinding>() {
    private lateinit var listener: Listener;

    lateinit var mapFragment: MapFragment

    /**
     * Read by dropVisibilityRun at the moment it runs, not when it is posted, so the newest value
     * wins even after a delay.
     */
    private var canDropMessage = false

    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    /** Se usa un handler para manejar el metodo que define si el usuario puede mandar un mensaje segun accuracy y evita el parpadeo del fab btn */
    private val dropVisibilityHandler = Handler(Looper.getMainLooper())
    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
     */
    private val dropVisibilityRun = Runnable {
        binding.btnDrop.fab.visibility = if (!canDropMessage) View.INVISIBLE else View.VISIBLE
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentMainBinding {
        return FragmentMainBinding.inflate(inflater)
    }

    override fun FragmentMainBinding.initViews() {
        initMapFragment()
        initDropBtn(this)
        initSupportBtn(this)
        initProfileBtn(this)
        initFirebaseAuth()
        // mostrar el dialogo para compartir la app tres dias despues del primer inicio de sesion
        val userPrefs = UserPrefs.getInstance()
        // 259200000 ms is 3 × 86,400,000 ms. The zero check skips users whose first login was
        // never recorded, and clearing the flag after showing means the dialog appears at most
        // once.
        if (userPrefs.showShareAppDialog && userPrefs.firstLoginTimestamp != 0L
            && System.currentTimeMillis() - userPrefs.firstLoginTimestamp > 259200000) {
            requireActivity().showShareAppDialog()
            userPrefs.showShareAppDialog = false
        }
    }

    private fun initSupportBtn(binding: FragmentMainBinding){
        binding.ibSupport.setOnClickListener {
            ContactSupportFragment.newInstance().show(childFragmentManager, "contact-support")
        }
    }


    private fun initFirebaseAuth() {
        // The listener works through doWhenViewCreated before touching binding, since auth changes
        // can arrive outside the view's lifetime.
        val authListener = FirebaseAuth.AuthStateListener {
            doWhenViewCreated {
                if (it.currentUser != null) {
                    binding.ibProfile.scaleIn(duration = 250)
                } else {
                    binding.ibProfile.scaleOut(duration = 250)
                }
            }
        }
        authStateListener = authListener
        FirebaseAuth.getInstance().addAuthStateListener(authListener)
    }

    override fun onDestroyView() {
        // The same stored instance has to be passed back to Firebase for removal; clearing the
        // field avoids removing it twice on a later view.
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
        authStateListener = null
        super.onDestroyView()
    }

    private fun initProfileBtn(binding: FragmentMainBinding){
        binding.ibProfile.setOnClickListener {
            requireActivity().goToMyProfile()
        }

    }

    private fun initDropBtn(binding: FragmentMainBinding) {
        binding.btnDrop.fab.setOnClickListener {

            // When no location is known yet, the tap does nothing and gives no feedback.
            val lastLocation = mapFragment.lastKnownLocation
            if (lastLocation != null) {
                CreateMessageActivity.start(
                    requireActivity() as BaseResultActivity, binding.btnDrop.fab,
                    location = lastLocation.toLatLng(), accuracy = lastLocation.accuracy
                ) {
                    // onResult

                    val message = it?.getParcelableExtra<MessageDrop>("message")
                    // The map is updated only when the result carries a MessageDrop. A cancelled
                    // or empty result leaves both the map and the username check alone.
                    if (message != null) {
                        mapFragment.onMessageCreated(message)

                        // Verificar si hubo error de nombres de usuario mal ingresados
                        val invalidUsernamesArr = it?.getStringArrayExtra("invalid_usernames")
                        // The array of names that could not be resolved is checked only after a
                        // message was created; a null or empty array shows no dialog.
                        if (!invalidUsernamesArr.isNullOrEmpty()) {
                            // The OK lambda returns true, so under CoolDialog's rule the dialog
                            // closes on tap. The names are joined as "a, b" under the prompt text.
                            CoolDialog.Builder(requireActivity())
                                .setTitle(R.string.usernames_not_found)
                                .setMessage(
                                    getString(R.string.create_message_usernames_invalid_prompt) + "\n\n" +
                                            invalidUsernamesArr.joinToString(", ")
                                )
                                .setPositiveButton(R.string.ok) { dialog, _ -> true } // dismiss
                                .create()
                                .show()
                        }
                    }
                }
            }
        }
    }

    private fun initMapFragment() {
        // The cast expects the layout's fMap container to hold a MapFragment. The listener set
        // here is the only path through which location updates reach setCanDropMessage.
        mapFragment = childFragmentManager.findFragmentById(R.id.fMap) as MapFragment
        mapFragment.setListener(object: MapFragment.Listener {

            override fun onTrackingStarted(message: MessageDrop) {
            }

            override fun onTrackingStopped() {
            }

            override fun onLocationAvailability(isLocationAvailable: Boolean) {
                // Only loss of location hides the button. Regaining it waits for the next
                // onLocationChanged, which checks accuracy.
                if (!isLocationAvailable) {
                    setCanDropMessage(false)
                }
            }

            override fun onLocationChanged(
                location: Location,
                firstLocationChange: Boolean,
                isLocationAvailable: Boolean
            ) {
                SLog.d("onLocationChanged - isLocationAvailable=$isLocationAvailable     ${location.accuracy}")
                // Location accuracy is a radius in meters, so a fix within 999 m enables dropping,
                // and an accuracy of 1200 disables it and starts the five-second hide delay.
                val accurate = location.accuracy < 1000
                setCanDropMessage(accurate)
                if (accurate && UserPrefs.getInstance().showDropBtnTooltip) {
                    binding.btnDrop.fab.showBalloonTop(R.string.tutorial_create, 60000L, true, true,
                        BalloonOverlayCircle(72f))
                        .setOnBalloonDismissListener {}
                    // The pref is cleared right after the tooltip is shown, so it appears only on
                    // the first accurate fix ever, not on each one.
                    UserPrefs.getInstance().showDropBtnTooltip = false
                }
            }
        })
    }

    private fun setCanDropMessage(canDropMessage: Boolean) {
        this.canDropMessage = canDropMessage
        dropVisibilityHandler.removeCallbacks(dropVisibilityRun)
        // Enabling shows the button at once. Disabling waits 5000 ms, and because removeCallbacks
        // cancels any pending run first, an inaccurate fix followed by an accurate one within five
        // seconds never hides the button, which stops it from flickering.
        dropVisibilityHandler.postDelayed(dropVisibilityRun, if (canDropMessage) 0 else 5000)
    }

    fun setLoggedInState(isLoggedIn: Boolean) {
        // Called with either value, so map events are allowed or blocked before the map is started
        // or stopped.
        mapFragment.setCanStartMapEvents(isLoggedIn)
        if (isLoggedIn) {
            //registrar la primera vez que el usuario inicia sesion
            if (UserPrefs.getInstance().firstLoginTimestamp == 0L) {
                // Set only while still zero, so later logins do not restart the three-day
                // countdown used in initViews.
                UserPrefs.getInstance().firstLoginTimestamp = System.currentTimeMillis()
            }
            mapFragment.setTopView(visible = false, zoom = 14f)
            mapFragment.start()
            binding.ibSupport.scaleIn(duration = 250)
            //validar si el usuario necesita verificar su correo
            FirebaseAuth.getInstance().currentUser?.run {
                if (needsVerification()) {
                    EmailVerificationActivity.start(requireActivity())
                }
            }
        } else {
            binding.ibSupport.scaleOut(duration = 250)
            // animationDuration 0 switches the logged-out view in at once, and the start location
            // is set before the map stops.
            mapFragment.setTopView(visible = true, animationDuration = 0, zoom = 14f)
            mapFragment.setStartLocation()

            mapFragment.stop()
        }
    }

    fun setMapCameraPosition(latLng: LatLng, zoom: Float = -1f, animate: Boolean = true) {
        mapFragment.setCameraPosition(latLng, zoom, animate)
    }

    fun startTracking(msgId: String) {
        mapFragment.startTracking(msgId)
    }

    /** Listener para controlar el estado del bottom sheet */
    interface Listener {
        fun setBottomSheetState(state: Int)
    }

}
