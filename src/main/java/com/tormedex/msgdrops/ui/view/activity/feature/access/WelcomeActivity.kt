/*
 * Runs the sign-in and sign-up flow as a seven-page ViewPager2 that the user cannot swipe, so
 * every page change is made in code by goToPage, by goBack or by the fragment listeners. On
 * creation it ends any existing session and then watches Firebase auth state, shrinking the
 * profile button away whenever no user is signed in. Login and register fragments report success
 * through afterLogin, which sends the RegisterPrefs data to the server. On success, assignPage
 * chooses the next page from whichever profile fields are still blank, or goes home. The auth
 * listener added in onCreate is removed again in onDestroy.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.access

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityWelcomeBinding
import com.tormedex.msgdrops.framework.generic.extensions.log
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleIn
import com.tormedex.msgdrops.framework.generic.extensions.view.scaleOut
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.generic.util.Utils
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.auth.logOutAndClear
import com.tormedex.msgdrops.framework.project.auth.social.usecase.LoginRegisterWithGoogle
import com.tormedex.msgdrops.framework.project.extensions.applyThemedStyle
import com.tormedex.msgdrops.framework.project.extensions.goHome
import com.tormedex.msgdrops.framework.project.extensions.transparentStatusAndNavigation
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhoto
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.fragment.access.AccessLoginFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessProfileInfoFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessProfilePictureFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessRegisterFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessResetPasswordFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessStartFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessUsernameFragment
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Every activity result is passed to this after the Google check; while it is null the safe
     * call skips that step.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Assigned only in initMapFragment, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Stays null until the getMapAsync callback has styled the map and stored it.
     */
    private var gMap: GoogleMap? = null
    private var hasResumed: Boolean = false
    /**
     * Receives the Google account from onActivityResult; while it is null, a successful Google
     * result is dropped without any effect.
     */
    private var loginWithGoogle: LoginRegisterWithGoogle? = null
    /**
     * Held so that onDestroy can remove the same instance that was registered.
     */
    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    companion object {

        /**
         * These indices must match the branches in PagerAdapter.createFragment and stay below its
         * item count of 7.
         */
        private const val PAGE_MAIN = 0
        private const val PAGE_LOGIN = 1
        private const val PAGE_REGISTER = 2
        private const val PAGE_PROFILE_INFO = 3
        private const val PAGE_USERNAME = 4
        private const val PAGE_PROFILE_PICTURE = 5
        private const val PAGE_RESET_PASSWORD = 6

        fun start(activity: Activity){
            activity.startActivity<WelcomeActivity>()
        }

        /**
         * Matched in onActivityResult to recognise the result of Google sign-in.
         */
        const val REQUEST_CODE_GOOGLE_SIGNIN = 10005
        private val LOCATION = LatLng(32.957234, 35.170726)
    }

    override fun inflateLayout(): ActivityWelcomeBinding {
        return ActivityWelcomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        transparentStatusAndNavigation()
        super.onCreate(savedInstanceState)
        initViewPager()
        initBackBtn()
        // Clearing the session on every creation makes the flow always start signed out, before
        // the auth listener below is registered.
        logOutAndClear()
        initFirebaseAuth()
    }

    /**
     * Firebase also calls the listener once right after it is added, so the profile button is
     * hidden from the start; the listener only handles sign-out, and the button is shown again by
     * assignPage.
     */
    private fun initFirebaseAuth(){
        val listener = FirebaseAuth.AuthStateListener {
            if(it.currentUser == null){
                binding.ibProfile.scaleOut(250)
            }
        }
        authStateListener = listener
        FirebaseAuth.getInstance().addAuthStateListener(listener)
    }

    private fun initBackBtn() {
        // The on-screen back arrow and the system back key both go through goBack, so they
        // navigate the same way.
        binding.ibBack.setOnClickListener{
            goBack()
        }
    }

    /**
     * getResult throws ApiException when Google sign-in fails or is cancelled; the error is logged
     * and swallowed, so the pager stays on its current page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_CODE_GOOGLE_SIGNIN){
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.getResult(ApiException::class.java)
                if(account != null){
                    loginWithGoogle?.setCredentialAndPerform(account)
                }
            } catch (e: ApiException){
                e.log()
            }
        }
        // This runs for every request code, including the Google one, after the Google branch has
        // finished.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Turns off every gesture and control so the map cannot be used and serves only as a styled
     * backdrop.
     */
    private fun initMapFragment(){

        mapFragment = supportFragmentManager.findFragmentById(R.id.fMap) as SupportMapFragment

        mapFragment.getMapAsync {
            val uiSettings = it.uiSettings
            uiSettings.isScrollGesturesEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isAllGesturesEnabled= false
            uiSettings.isCompassEnabled = false
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isZoomGesturesEnabled = false
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isIndoorLevelPickerEnabled = false
            uiSettings.isMapToolbarEnabled = false
            it.isBuildingsEnabled = false

            it.applyThemedStyle(this)


            // Bottom padding of 54 dp shifts the map's visual centre and its built-in UI upward by
            // that amount.
            it.setPadding(0,0,0, dip(54))
            gMap = it

            it.setOnCameraMoveListener {
            }
        }

    }

    private fun initViewPager() {
        binding.vp.adapter = PagerAdapter(this)
        // With swiping disabled, pages change only through setCurrentItem calls from this
        // activity.
        binding.vp.isUserInputEnabled = false
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Moving from main to login passes positionOffset from 0 to 1 with the target
                // range 16 to 19; moving away from login uses the reverse range 19 to 16; every
                // other position yields 16.
                val ZOOM = when(position){
                    PAGE_MAIN -> {
                        Utils.map(positionOffset, 0f, 1f, 16f, 19f)
                    }
                    PAGE_LOGIN -> {
                        Utils.map(positionOffset, 0f, 1f, 19f, 16f)
                    }
                    else -> 16f
                }
                SLog.d("onPageScrolled ZOOM $ZOOM $positionOffset")
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // isInvisible keeps the button's layout space, so the header does not shift when
                // the button is hidden on the start page.
                binding.ibBack?.isInvisible = position == PAGE_MAIN
            }
        })

    }



    private fun showLogin(){
        goToPage(PAGE_LOGIN)
    }

    /**
     * On success the page is chosen before the fragment receives true. On failure the fragment
     * receives false, the session is cleared and the pager returns to the start page, in that
     * order.
     */
    private fun afterLogin(callback: (Boolean) -> Unit){
        val info = RegisterPrefs.getInstance().toRegisterInfo()

        AuthApiParser().registerForConfirmation(info, {
            assignPage(it)
            callback(true)
        }, {
            callback(false)
            logOutAndClear()
            goToPage(PAGE_MAIN)
        })
    }

    /**
     * The prefs are updated before navigating. Checks run in order: a blank display name wins over
     * a blank username, so displayName "" and username "" leads to PAGE_PROFILE_INFO. When both
     * fields are filled but Firebase has no current user, no branch matches and the pager stays on
     * its current page.
     */
    private fun assignPage(user: User) {
        val prefs = RegisterPrefs.getInstance()
        binding.ibProfile.loadProfilePhoto(user.profile.photoUrl)
        binding.ibProfile.scaleIn(500)
        prefs.updateInfo(user)

        when {
            user.profile.displayName.isBlank() -> goToPage(PAGE_PROFILE_INFO)
            user.profile.username.isBlank() -> goToPage(PAGE_USERNAME)
            FirebaseAuth.getInstance().currentUser != null -> goHome()
        }
    }

    /**
     * Animation is on by default, matching the smooth scroll that a plain currentItem assignment
     * also uses.
     */
    private fun goToPage(page: Int, animate: Boolean = true){
        binding.vp.setCurrentItem(page, animate)
    }

    override fun onBackPressed() {
        goBack()
    }

    /**
     * Leaving login, register or profile-info clears the session because those pages return to the
     * start page. The later profile steps go back one step each, reset-password returns to login,
     * and only the start page falls through to the default back behaviour.
     */
    private fun goBack() {
        when(binding.vp.currentItem){
            PAGE_LOGIN, PAGE_REGISTER, PAGE_PROFILE_INFO -> {
                logOutAndClear()
                goToPage(PAGE_MAIN)
            }
            PAGE_USERNAME -> goToPage(PAGE_PROFILE_INFO)
            PAGE_PROFILE_PICTURE -> goToPage(PAGE_USERNAME)
            PAGE_RESET_PASSWORD -> goToPage(PAGE_LOGIN)
            else ->  super.onBackPressed()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        hasResumed = true
    }

    /**
     * Removing the listener stops the process-wide FirebaseAuth instance from calling into this
     * destroyed activity's binding.
     */
    override fun onDestroy() {
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
        authStateListener = null
        super.onDestroy()
    }

    /**
     * Declared inner so it can call the activity's private builders. A fragment recreated by
     * FragmentStateAdapter is given a fresh listener bound to this activity.
     */
    inner class PagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = 7

        override fun createFragment(position: Int): Fragment {
            // PAGE_MAIN and any index without its own branch build the start fragment.
            return when(position){
                PAGE_LOGIN -> initLoginFragment()
                PAGE_REGISTER -> initRegisterFragment()
                PAGE_PROFILE_INFO -> initProfileInfoFragment()
                PAGE_USERNAME -> initUsernameFragment()
                PAGE_PROFILE_PICTURE -> initProfilePictureFragment()
                PAGE_RESET_PASSWORD -> initForgotPasswordFragment()
                else -> initStartFragment()
            }
        }
    }

    private fun initStartFragment(): AccessStartFragment {
        return AccessStartFragment().apply {
            setListener(object : AccessStartFragment.Listener {
                override fun goToLogin() {
                    showLogin()
                }

                override fun goToSignUp() {
                    // Setting currentItem directly has the same animated effect as
                    // goToPage(PAGE_REGISTER).
                    this@WelcomeActivity.binding.vp.currentItem = PAGE_REGISTER
                }

                override fun afterLogin(callback: (Boolean) -> Unit) {
                    this@WelcomeActivity.afterLogin(callback)
                }
            })
        }
    }

    private fun initLoginFragment() : AccessLoginFragment{
        return AccessLoginFragment().apply {
            setListener(object : AccessLoginFragment.Listener{
                override fun afterLogin(callback: (Boolean) -> Unit) = this@WelcomeActivity.afterLogin(callback)
                override fun goToForgotPassword() {
                    // The reset-password page returns here through goBack, which maps it back to
                    // PAGE_LOGIN.
                    this@WelcomeActivity.binding.vp.currentItem = PAGE_RESET_PASSWORD
                }
            })
        }
    }

    private fun initRegisterFragment() : AccessRegisterFragment{
        return AccessRegisterFragment().apply {
            setListener(object : AccessRegisterFragment.Listener{
                override fun afterLogin(callback: (Boolean) -> Unit) {
                    this@WelcomeActivity.afterLogin(callback)
                }
            })
        }
    }

    private fun initProfileInfoFragment(): AccessProfileInfoFragment {
        return AccessProfileInfoFragment().apply {
            setListener(object : AccessProfileInfoFragment.Listener{
                override fun onProfileInfoSet() {
                }
            })
        }
    }

    private fun initUsernameFragment(): AccessUsernameFragment {
        return AccessUsernameFragment().apply {
            setListener(object : AccessUsernameFragment.Listener{
                // Once the username has been saved, assignPage runs again and, with both fields
                // now filled, goes home if a Firebase user is signed in.
                override fun onUsernameSet(user: User) {
                    this@WelcomeActivity.assignPage(user)
                }
            })
        }
    }

    private fun initProfilePictureFragment(): AccessProfilePictureFragment {
        return AccessProfilePictureFragment().apply {

        }
    }

    /**
     * No listener is attached here; the user leaves this page only through goBack, which returns
     * to the login page.
     */
    private fun initForgotPasswordFragment() : AccessResetPasswordFragment{
        return AccessResetPasswordFragment()
    }

}
