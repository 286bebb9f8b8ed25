/*
 * Runs the app's main screen: a main (map) fragment, a notifications fragment inside a bottom
 * sheet, an overlay frame for the welcome fragment, and an error layout. onCreate finds both
 * fragments by id and builds the bottom sheet behavior. It then derives the logged-in state from
 * FirebaseApi and UserPrefs together, which either shows the welcome overlay or starts
 * notifications. Intents carrying the track action, whether from onCreate or onNewIntent, collapse
 * the sheet and hand a message id to the main fragment. While the activity is started, a local
 * broadcast for the API-disabled action shows an error layout whose button finishes the task.
 */
package com.tormedex.msgdrops.ui.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityMainBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarginBottom
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarginTop
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.deeplink.DeepLinkPerformer
import com.tormedex.msgdrops.framework.project.extensions.navigationBarHeight
import com.tormedex.msgdrops.framework.project.extensions.statusBarHeight
import com.tormedex.msgdrops.framework.project.extensions.transparentStatusAndNavigation
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.fragment.MainFragment
import com.tormedex.msgdrops.ui.view.fragment.NotificationsFragment
import com.tormedex.msgdrops.ui.view.fragment.WelcomeFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity<ActivityMainBinding>() {

    companion object {
        /**
         * Key shared by startTracking, which writes it, and handleIntent, which reads it.
         */
        private const val EXTRA_MESSAGE_ID = "message_id"

        fun start(activity: Activity) {
            activity.startActivity<MainActivity>()
        }

        /**
         * The explicit action lets handleIntent tell this launch apart from a plain start(), which
         * carries no action and so triggers no tracking.
         */
        fun startTracking(activity: Activity, msgId: String) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.action = "com.tormedex.msgdrops.action.TRACK_MESSAGE"
            intent.putExtra(EXTRA_MESSAGE_ID, msgId)
            activity.startActivity(intent)
        }
    }

    /**
     * Assigned in initMainFragment from the layout's static fragment; using it before onCreate
     * reaches that call throws.
     */
    private lateinit var mainFragment: MainFragment

    private lateinit var notificationsFragment: NotificationsFragment

    private lateinit var bsb: BottomSheetBehavior<ConstraintLayout>
    private lateinit var bsbCallback: BottomSheetBehavior.BottomSheetCallback

    /**
     * Non-null only while the welcome overlay is shown; onBackPressed and hideWelcome depend on
     * that.
     */
    private var welcomeFragment: WelcomeFragment? = null

    override fun inflateLayout() = ActivityMainBinding.inflate(layoutInflater)
    override fun onCreate(savedInstanceState: Bundle?) {
        SLog.d("MainActivity onCreate here")
        if (resources.getBoolean(R.bool.portrait_only)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Orientation and theme are applied before super.onCreate, so they are in place before the
        // base class's onCreate runs.
        setTheme(R.style.AppTheme_Translucent_NoAnim)

        transparentStatusAndNavigation()
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // These must run before setLoggedInState and handleIntent, which read mainFragment,
        // notificationsFragment and bsb directly.
        initMainFragment()
        initNotificationsFragment()
        initBsb()

        // The window was made transparent above, so the overlay is inset by the bar heights to
        // keep welcome content clear of the status and navigation bars.
        binding.flOverlay.apply {
            setMarginTop(statusBarHeight)
            setMarginBottom(navigationBarHeight)
        }

        SLog.d("LOGIN STATE: ${FirebaseApi.isSignedIn}     ${UserPrefs.instance.isLoggedIn}")

        // Both flags must agree: for example, a Firebase session with the prefs flag false still
        // shows the welcome overlay.
        setLoggedInState(FirebaseApi.isSignedIn && UserPrefs.instance.isLoggedIn)

        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The receiver is only registered between onStart and onStop, so an API-disabled broadcast
        // sent while the activity is stopped shows no error.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            broadcastReceiver, IntentFilter("com.tormedex.msgdrops.action.API_DISABLED")
        )
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        SLog.d("handleIntent 11 ${intent.getStringExtra(EXTRA_MESSAGE_ID)}       ${intent.action}")
        // Other actions are ignored, and a missing extra is skipped by the safe call.
        if ("com.tormedex.msgdrops.action.TRACK_MESSAGE" == intent.action) {
            intent.getStringExtra(EXTRA_MESSAGE_ID)?.let(::startTracking)
        }
    }

    private fun startTracking(msgId: String) {
        SLog.d("startTracking: $msgId")
        // The sheet is collapsed so that it does not cover the main fragment during tracking.
        bsb.state = BottomSheetBehavior.STATE_COLLAPSED
        mainFragment.startTracking(msgId)
    }

    private fun setLoggedInState(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            mainFragment.setLoggedInState(true)
            notificationsFragment.start()
            notificationsFragment.load()
            // Once logged in, the sheet cannot be swiped away and rests at its peek height.
            bsb.isHideable = false
            bsb.state = BottomSheetBehavior.STATE_COLLAPSED
            hideWelcome()
            DeepLinkPerformer(this)
        } else {
            mainFragment.setLoggedInState(false)
            notificationsFragment.stop()
            // Hideable is set before STATE_HIDDEN because BottomSheetBehavior only hides a sheet
            // that is hideable.
            bsb.isHideable = true
            bsb.state = BottomSheetBehavior.STATE_HIDDEN
            showWelcome()
        }
    }

    private fun showWelcome() {
        // Each call builds a new fragment and replaces the overlay's content. Its login callback
        // re-enters setLoggedInState(true), which removes it again through hideWelcome.
        val fr = WelcomeFragment()
        fr.setListener(object : WelcomeFragment.Listener {
            override fun onLoggedIn() {
                setLoggedInState(true)
            }
        })
        supportFragmentManager.beginTransaction()
            .replace(R.id.flOverlay, fr)
            .commit()
        binding.flOverlay.visible()
        welcomeFragment = fr
    }

    private fun hideWelcome() {
        welcomeFragment?.let {
            // commitAllowingStateLoss keeps this from throwing when it runs after the activity's
            // state has been saved.
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
        welcomeFragment = null
        binding.flOverlay.gone()
    }

    private fun initMainFragment() {
        // The cast throws if fR.id.fMain is absent or holds another fragment type.
        mainFragment = (supportFragmentManager.findFragmentById(R.id.fMain) as MainFragment)
    }

    fun setMapCameraPosition(latLng: LatLng, zoom: Float = -1F, animate: Boolean = true) {
        mainFragment.setMapCameraPosition(latLng, zoom, animate)
    }

    private fun initNotificationsFragment() {
        notificationsFragment =
            (supportFragmentManager.findFragmentById(R.id.fNotifications) as NotificationsFragment).apply {
                setListener(object : NotificationsFragment.Listener {
                    // Lets the notifications fragment open or collapse its own sheet.
                    override fun setBottomSheetState(state: Int) {
                        bsb.state = state
                    }
                })
            }
    }

    private fun initBsb() {
        bsb = BottomSheetBehavior.from(binding.clBottomSheet)
        bsb.isDraggable = true
        bsb.isHideable = false
        // For example, a 48 px navigation bar plus a 56 px drag view gives a 104 px peek, which
        // keeps the drag view above the bar.
        bsb.peekHeight =
            navigationBarHeight + resources.getDimensionPixelSize(R.dimen.sup_dragview_height)
        bsbCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                // Sheet state changes and slide offsets are both forwarded, so the notifications
                // fragment can react to dragging.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    notificationsFragment.onBottomSheetStateChanged(newState)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    notificationsFragment.onBottomSheetSlide(slideOffset)
                }
            }
        bsb.addBottomSheetCallback(bsbCallback)
        // The sheet starts collapsed; setLoggedInState may then hide it.
        bsb.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun isNotificationsExpanded() = bsb.state == BottomSheetBehavior.STATE_EXPANDED
    private fun hideNotifications() {
        bsb.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // The welcome fragment is asked first, even when the sheet is expanded. An expanded sheet
        // collapses. Otherwise default back runs only if the welcome fragment did not consume the
        // press; if it returns true with the sheet collapsed, nothing more happens.
        var skip = welcomeFragment?.onBackPressed() ?: false
        when {
            isNotificationsExpanded() -> hideNotifications()
            !skip -> super.onBackPressed()
        }
    }

    /**
     * A zero resource id hides its view; for example, iconRes = 0 hides iv. The button listener is
     * set even when the button is hidden. The layout stays visible until hideErrorLayout is
     * called.
     */
    fun showErrorLayout(
        @DrawableRes iconRes: Int = 0,
        @StringRes text: Int = 0,
        @StringRes buttonText: Int = 0,
        buttonCallback: View.OnClickListener
    ) {
        binding.layoutError.apply {
            if (iconRes != 0) {
                iv.setImageResource(iconRes)
                iv.visible()
            } else {
                iv.gone()
            }
            if (text != 0) {
                tv.setText(text)
                tv.visible()
            } else {
                tv.gone()
            }
            if (buttonText != 0) {
                btn.setText(buttonText)
                btn.visible()
            } else {
                btn.gone()
            }
            btn.setOnClickListener(buttonCallback)
        }
        binding.layoutError.root.visible()
    }

    fun hideErrorLayout() {
        binding.layoutError.root.gone()
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the API-disabled action is handled. Its exit button calls finishAffinity, which
            // closes this activity and those below it in the same task.
            when (intent?.action) {
                "com.tormedex.msgdrops.action.API_DISABLED" -> {
                    showErrorLayout(
                        iconRes = R.drawable.ic_error_overlay,
                        text = R.string.error_api_disabled,
                        buttonText = R.string.exit,
                        buttonCallback = { finishAffinity() }
                    )
                }
            }
        }
    }
}
