/*
 * Runs the sign-in and sign-up flow as a ViewPager2 of access pages that the user cannot swipe.
 * Each child page is built with a listener that calls back into this fragment to change page.
 * Logins from the start, login and register pages all pass through afterLogin. afterLogin sends
 * the saved registration info to the server, then routes the returned user to profile info,
 * username or completion. The back button and the host's back handling both use goBack, which maps
 * the current page to an earlier one.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.app.Activity
import android.view.LayoutInflater
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tormedex.msgdrops.databinding.FragmentWelcomeBinding
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.generic.util.Utils
import com.tormedex.msgdrops.framework.project.api.parser.AuthApiParser
import com.tormedex.msgdrops.framework.project.auth.logOutAndClear
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.feature.access.WelcomeActivity
import com.tormedex.msgdrops.ui.view.fragment.access.AccessLoginFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessProfileInfoFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessProfilePictureFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessRegisterFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessResetPasswordFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessStartFragment
import com.tormedex.msgdrops.ui.view.fragment.access.AccessUsernameFragment
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.firebase.auth.FirebaseAuth
import org.jetbrains.anko.startActivity

class WelcomeFragment : BaseFragment<FragmentWelcomeBinding>() {

    companion object {

        /**
         * These indices are the pager positions, and createFragment, goBack and the page-change
         * callback all switch on them. goBack's PAGE_USERNAME - 1 relies on PAGE_PROFILE_INFO
         * coming just before PAGE_USERNAME.
         */
        private const val PAGE_MAIN = 0
        private const val PAGE_LOGIN = 1
        private const val PAGE_REGISTER = 2
        private const val PAGE_PROFILE_INFO = 3
        private const val PAGE_USERNAME = 4
        private const val PAGE_RESET_PASSWORD = 5

        /**
         * Uses Anko's reified startActivity to open WelcomeActivity with no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity<WelcomeActivity>()
        }
    }

    /**
     * Set by the host through setListener. While it is null, a finished login still sets
     * UserPrefs.isLoggedIn but nobody is notified.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onLoggedIn()
    }

    override fun inflateView(inflater: LayoutInflater): FragmentWelcomeBinding {
        return FragmentWelcomeBinding.inflate(inflater)
    }

    // Properties
    private var hasResumed: Boolean = false

    /**
     * The session is cleared each time the views are set up, so the flow always starts signed out
     * even if an earlier session existed.
     */
    override fun FragmentWelcomeBinding.initViews() {

        initViewPager(this)
        initBackBtn(this)

        // Ensure we are not logged in
        logOutAndClear()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun initBackBtn(binding: FragmentWelcomeBinding) {
        binding.ibBack.setOnClickListener {
            goBack()
        }
    }

    private fun initViewPager(binding: FragmentWelcomeBinding) {
        binding.vp.adapter = PagerAdapter(requireActivity())
        // With swiping off, the page changes only through goToPage, called from child listeners
        // and from goBack.
        binding.vp.isUserInputEnabled = false

        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // The zoom uses the range 16 to 19 while scrolling off the start page, and 19 to
                // 16 while scrolling off the login page. The result is only written to the debug
                // log.
                val zoom = when(position) {
                    PAGE_MAIN -> {
                        Utils.map(positionOffset, 0f, 1f, 16f, 19f)
                    }
                    PAGE_LOGIN -> {
                        Utils.map(positionOffset, 0f, 1f, 19f, 16f)
                    }
                    else -> {
                        16f
                    }
                }
                SLog.d("onPageScrolled ZOOM $zoom $positionOffset")
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The back button is hidden but keeps its layout space on the start page, where
                // goBack has nothing to do and returns false.
                this@WelcomeFragment.binding.ibBack?.let { ibBack ->
                    ibBack.isInvisible = (position == PAGE_MAIN)
                }
            }
        })
    }

    private fun showLogin() {
        goToPage(PAGE_LOGIN)
    }

    /**
     * On success the user is routed first and the calling page then gets true. On failure the page
     * gets false before the session is cleared and the pager returns to the start page.
     */
    private fun afterLogin(callback: (Boolean) -> Unit) {
        val registerInfo = RegisterPrefs.getInstance().toRegisterInfo()
        AuthApiParser().registerForConfirmation(registerInfo, { user ->
            assignPage(user)
            callback(true)
        }, {
            callback(false)
            logOutAndClear()
            goToPage(PAGE_MAIN)
        })
    }

    private fun assignPage(user: User) {
        // The returned user is stored in RegisterPrefs before routing, so later pages read the
        // server's latest data.
        RegisterPrefs.getInstance().updateInfo(user)
        // Checks run in order, so a user with both display name and username blank goes to profile
        // info first. If both names are set but FirebaseAuth has no current user, no branch
        // matches and the pager stays where it is.
        when {
            (user.profile.displayName.isBlank()) -> {
                // User does not have a display name
                goToPage(PAGE_PROFILE_INFO)
            }
            (user.profile.username.isBlank()) -> {
                // User does not have a unique username
                goToPage(PAGE_USERNAME)
            }
            (FirebaseAuth.getInstance().currentUser != null) -> {
                // We're good
                UserPrefs.getInstance().isLoggedIn = true
                listener?.onLoggedIn()
            }
        }
    }

    private fun goToPage(posIndex: Int, animate: Boolean = true) {
        binding.vp.setCurrentItem(posIndex, animate)
    }

    /**
     * Returns true when this fragment handled the back press. Returns false on the start page so
     * the host can handle it instead.
     */
    fun onBackPressed(): Boolean {
        return goBack()
    }

    private fun goBack(): Boolean {
        when (binding.vp.currentItem) {
            // These pages go straight back to the start page and drop the session, because a login
            // may already have happened on them.
            PAGE_REGISTER,
            PAGE_PROFILE_INFO,
            PAGE_LOGIN -> {
                logOutAndClear()
                goToPage(PAGE_MAIN)
                return true
            }
            PAGE_USERNAME -> {
                // From the username page, back returns to the profile info page.
                goToPage(PAGE_USERNAME - 1)
                return true
            }
            PAGE_RESET_PASSWORD -> {
                goToPage(PAGE_LOGIN)
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        hasResumed = true
    }

    /**
     * FragmentStateAdapter creates pages on demand by position. Each page comes from an init
     * helper whose listener closes over this fragment.
     */
    inner class PagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        override fun getItemCount(): Int {
            return 7
        }

        override fun createFragment(position: Int): Fragment {
            return when(position) {
                PAGE_LOGIN -> {
                    initLoginFragment()
                }
                PAGE_REGISTER -> {
                    initRegisterFragment()
                }
                PAGE_PROFILE_INFO -> {
                    initProfileInfoFragment()
                }
                PAGE_USERNAME -> {
                    initUsernameFragment()
                }
                PAGE_RESET_PASSWORD -> {
                    initForgotPasswordFragment()
                }
                else -> {
                    // PAGE_MAIN and any position not matched above both get the start page.
                    initStartFragment()
                }
            }
        }
    }

    /**
     * From the start page the user can branch to sign-up or login, or finish a login directly
     * through afterLogin.
     */
    private fun initStartFragment(): AccessStartFragment {
        return AccessStartFragment().apply {
            setListener(object : AccessStartFragment.Listener {
                override fun goToSignUp() {
                    goToPage(PAGE_REGISTER)
                }

                override fun afterLogin(callback: (Boolean) -> Unit) {
                    this@WelcomeFragment.afterLogin(callback)
                }

                override fun goToLogin() {
                    showLogin()
                }
            })
        }
    }

    /**
     * The login page either finishes a login through afterLogin or jumps to the reset password
     * page.
     */
    private fun initLoginFragment(): AccessLoginFragment {
        return AccessLoginFragment().apply {
            setListener(object : AccessLoginFragment.Listener {

                override fun afterLogin(callback: (Boolean) -> Unit) {
                    this@WelcomeFragment.afterLogin(callback)
                }

                override fun goToForgotPassword() {
                    goToPage(PAGE_RESET_PASSWORD)
                }
            })
        }
    }

    private fun initRegisterFragment(): AccessRegisterFragment {
        return AccessRegisterFragment().apply {
            setListener(object : AccessRegisterFragment.Listener {
                override fun afterLogin(callback: (Boolean) -> Unit) {
                    this@WelcomeFragment.afterLogin(callback)
                }
            })
        }
    }

    private fun initProfileInfoFragment(): AccessProfileInfoFragment {
        return AccessProfileInfoFragment().apply {
            setListener(object : AccessProfileInfoFragment.Listener {
                // After profile info is saved, the pager moves to the username page without
                // re-checking the user.
                override fun onProfileInfoSet() {
                    goToPage(PAGE_USERNAME)
                }
            })
        }
    }

    private fun initUsernameFragment(): AccessUsernameFragment {
        return AccessUsernameFragment().apply {
            setListener(object : AccessUsernameFragment.Listener {
                // The username page hands back the updated user, so assignPage runs the routing
                // again. With both names now set and a signed-in Firebase user, the login
                // completes.
                override fun onUsernameSet(user: User) {
                    assignPage(user)
                }
            })
        }
    }

    private fun initProfilePictureFragment(): AccessProfilePictureFragment {
        return AccessProfilePictureFragment()
    }

    /**
     * No listener is attached here, so this page is left only through goBack, which returns to the
     * login page.
     */
    private fun initForgotPasswordFragment(): AccessResetPasswordFragment {
        return AccessResetPasswordFragment()
    }
}
