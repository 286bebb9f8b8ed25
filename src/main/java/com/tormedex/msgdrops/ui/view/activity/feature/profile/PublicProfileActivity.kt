/*
 * Shows another user's public profile, looked up by uid or by username from the launching intent,
 * with a follow toggle, a menu for sharing, reporting and blocking, and a short list of messages
 * shared with that user. Loading starts from the connection callbacks. loadProfile shows any
 * locally stored profile first, then asks the server, and routes every result through setData.
 * setData records the resolved uid, fills the header and follow button, and calls
 * loadSharedMessages, whose result setSharedMessages renders. The uid field is shared state read
 * by follow, unfollow and the see-more screen, so when the screen is opened by username those
 * actions use the real uid only after setData has run.
 */
package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityPublicProfileBinding
import com.tormedex.msgdrops.databinding.LayoutNoInternetBinding
import com.tormedex.msgdrops.framework.generic.extensions.coolFormat
import com.tormedex.msgdrops.framework.generic.extensions.longToast
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.api.parser.ProfileApiParser
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.extensions.data.getProfileByUsernameLocal
import com.tormedex.msgdrops.framework.project.extensions.data.getProfileLocal
import com.tormedex.msgdrops.framework.project.extensions.data.showMessageOptions
import com.tormedex.msgdrops.framework.project.extensions.statusBarHeight
import com.tormedex.msgdrops.framework.project.extensions.isNightMode
import com.tormedex.msgdrops.framework.project.extensions.setTransparentStatusBar
import com.tormedex.msgdrops.framework.project.extensions.shareProfileDeepLink
import com.tormedex.msgdrops.framework.project.extensions.toFile
import com.tormedex.msgdrops.framework.project.extensions.view.getMessagesViewModel
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhotoBig
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.constants.createViewPictureTempFile
import com.tormedex.msgdrops.ui.view.activity.base.ConnectionActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.adapter.MessagesAdapter
import com.tormedex.msgdrops.ui.view.custom.RoundBackgroundDrawable
import com.tormedex.msgdrops.ui.view.dialog.CoolDialog
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.OptionsDialogFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.ReportProfileFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.shaji.kotlina.extension.generic.disable
import com.shaji.kotlina.extension.generic.enable
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import androidx.core.widget.NestedScrollView

class PublicProfileActivity : ConnectionActivity<ActivityPublicProfileBinding>() {

    companion object {

        private const val EXTRA_UID = "uid"
        private const val EXTRA_USERNAME = "username"

        /**
         * When the uid is the signed-in user's own, the user's own profile screen opens instead of
         * this one.
         */
        fun start(activity: Activity, uid: String) {
            if (uid == UserManager.instance.getCurrentUser()?.uid) MyProfileActivity.start(activity)
            else activity.startActivity<PublicProfileActivity>(
                    EXTRA_UID to uid
            )
        }

        /**
         * Same redirect as start, but compared against the signed-in user's username; a null
         * current user or profile never matches.
         */
        fun startByUsername(activity: Activity, username: String) {
            if (username == UserManager.instance.getCurrentUser()?.profile?.username) MyProfileActivity.start(activity)
            else activity.startActivity<PublicProfileActivity>(
                EXTRA_USERNAME to username
            )
        }

    }

    /**
     * Created in initHeader and used with safe calls elsewhere; it animates circles while loading
     * and follows the scroll offset.
     */
    private var headerBackground: RoundBackgroundDrawable? = null

    /**
     * Stays null until setData runs, so every entry in the more-options menu does nothing before
     * the profile has loaded.
     */
    internal var profile: Profile? = null
    /**
     * Set only when the photo loads as a BitmapDrawable; until then, tapping the photo is ignored.
     */
    private var profilePhotoUri: Uri? = null

    /**
     * Empty when the screen is opened by username, until setData replaces it with the loaded
     * profile's uid.
     */
    private var uid: String = ""
    /**
     * Non-null selects the username lookup path in loadProfile.
     */
    private var username: String? = null

    override fun inflateLayout(): ActivityPublicProfileBinding {
        return ActivityPublicProfileBinding.inflate(layoutInflater)
    }

    override fun ActivityPublicProfileBinding.initViews(savedInstanceState: Bundle?) {
        // The status bar becomes transparent so the header draws under it, which is why initHeader
        // pads the header by the status bar height.
        setTransparentStatusBar()
        uid = intent.getStringExtra(EXTRA_UID) ?: ""
        username = intent.getStringExtra(EXTRA_USERNAME)
        initBackBtn(this)
        initHeader(this)
        initNsv(this)
        initSharedMessages(this)
        initFollowBtn(this)
        initMoreIb(this)
        initErrorLayout(this)
    }

    private fun initHeader(binding: ActivityPublicProfileBinding) {
        headerBackground = RoundBackgroundDrawable(
            this, RoundBackgroundDrawable.Options(
                circlesColor = Color.WHITE,
                circlesCount = 20,
                minCirclesRadius = 10,
                maxCirclesRadius = 100,
                maxAlpha = 30,
                drawLines = false,
                drawBackground = true
            )
        )
        // The header is padded and the back button pushed down by the same height, so neither sits
        // under the transparent status bar.
        val statusBarHeight = this.statusBarHeight
        binding.clHeader.topPadding = statusBarHeight
        binding.clHeader.background = headerBackground
        (binding.ibBack.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = statusBarHeight
            // The modified params are assigned back so the new margin is applied.
            binding.ibBack.layoutParams = this
        }
        binding.ivProfilePhoto.setOnClickListener {
            if (profilePhotoUri != null) {
                ViewPhotoActivity.start(this, it, profilePhotoUri!!)
            }
        }
    }

    private fun initNsv(binding: ActivityPublicProfileBinding) {
        binding.nsv.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val headerHeight = binding.clHeader.height.toFloat()
            // The drawable receives the scroll offset and half of it; for example, scrollY 200
            // passes 200 and 100f.
            headerBackground?.onScroll(scrollY, scrollY / 2f, 1f)
            // Past the header's height in day mode the back icon uses R.color.s80, otherwise
            // white; with a 300 px header, scrollY 301 switches it, while night mode always keeps
            // it white.
            if (scrollY > headerHeight && !isNightMode()) {
                binding.ibBack.setTintColor(resources.getColor(R.color.s80))
            } else {
                binding.ibBack.setTintColor(Color.WHITE)
            }
        }
    }

    private fun initBackBtn(binding: ActivityPublicProfileBinding) {
        binding.ibBack.setOnClickListener { finish() }
    }

    private fun initMoreIb(binding: ActivityPublicProfileBinding) {
        binding.ibMore.setOnClickListener {
            OptionsDialogFragment.Builder()
                    .addOption(
                            R.drawable.ic_notification_new_message_shared_with,
                            R.string.share_profile
                    ) {
                        // This option and the two below act only once a profile has loaded.
                        profile?.let { profile ->
                            shareProfileDeepLink(profile.username)
                        }
                    }
                    .addOption(
                            R.drawable.ic_flag,
                            R.string.report,
                            getColor(R.color.warning)
                    ) {
                        profile?.let { profile ->
                            ReportProfileFragment.newInstance(profile)
                                    .show(supportFragmentManager, "report-profile")
                        }
                    }
                    .addOption(
                            R.drawable.ic_blocked,
                            R.string.block_user,
                            getColor(R.color.error)
                    ) {
                        // After confirmation the block request runs; on success the messages cache
                        // is flagged for reset, local messages from this uid are deleted and the
                        // screen closes.
                        profile?.let { profile ->
                            CoolDialog.Builder(this)
                                    .setTitle(R.string.block_user)
                                    .setMessage(getString(R.string.prompt_block_user, "${profile.displayName} (@${profile.username})"))
                                    .setNegativeButton(R.string.block_user) { _, _ ->
                                        UserApiParser().blockUser(
                                                profile.uid,
                                                success = {
                                                    UserPrefs.getInstance().resetMessagesCache = true
                                                    getMessagesViewModel().deleteAllFrom(profile.uid)
                                                    finish()
                                                    longToast(R.string.user_blocked)
                                                },
                                                failure = {
                                                    longToast(R.string.error_blocking_user)
                                                }
                                        )
                                        return@setNegativeButton true
                                    }
                                    .setCancelButton(R.string.cancel) { _, _ -> true }
                                    .create()
                                    .show()
                        }
                    }
                    .build()
                    .show(supportFragmentManager, "profile-more-options")
        }
    }

    private fun initFollowBtn(binding: ActivityPublicProfileBinding) {
        binding.btnFollow.setOnClickListener {
            // Disabling the button stops repeat taps while a request is pending; each success and
            // failure callback enables it again.
            binding.btnFollow.disable()
            // isActivated holds the follow state, set by setData and by these callbacks, so a tap
            // sends the opposite request.
            if (binding.btnFollow.isActivated) {
                // The request uses the uid field, which is empty when opened by username until
                // setData has run.
                ProfileApiParser().unfollow(
                    uid,
                    success = {
                        binding.run {
                            btnFollow.isActivated = false
                            btnFollow.textResource = R.string.follow
                            btnFollow.enable()
                        }
                    },
                    failure = {
                        binding.btnFollow.enable()
                        longToast(R.string.error_unfollowing_profile)
                    }
                )
            } else {
                ProfileApiParser().follow(
                    uid,
                    success = {
                        binding.run {
                            btnFollow.isActivated = true
                            btnFollow.textResource = R.string.following
                            btnFollow.enable()
                        }
                    },
                    failure = {
                        binding.btnFollow.enable()
                        longToast(R.string.error_following_profile)
                    }
                )
            }
        }
    }

    private fun initSharedMessages(binding: ActivityPublicProfileBinding) {
        binding.rvSharedMessages.initVerticalLayout(
            R.drawable.divider_vertical_1dp
        )
        // The list screen receives the current uid value, so before a load by username it gets an
        // empty string.
        binding.btnSharedMessagesSeeMore.setOnClickListener {
            MessagesSharedWithMeActivity.start(
                this,
                uid
            )
        }
    }

    private fun initErrorLayout(binding: ActivityPublicProfileBinding) {
        // Retry reruns only the profile load; shared messages follow through setData.
        binding.errorLayout.btn.setOnClickListener { loadProfile() }
    }

    /**
     * Both connectivity callbacks reload the profile, so any network change refreshes it and a
     * stored local copy can still appear offline.
     */
    override fun onConnected() {
        fetch()
    }

    override fun onDisconnected() {
        fetch()
    }

    private fun fetch() {
        loadProfile()
    }

    private fun loadProfile() {
        // The error layout is hidden and the header animation started before either lookup begins.
        binding.errorLayout.root.gone()
        headerBackground?.startCirclesAnimation()
        // Copied into a local val so the null check smart-casts inside the callbacks below.
        val username = username
        if (username != null) {
            // The local result is shown first; the server result then overwrites it, and on
            // failure the error layout appears only if no local copy existed.
            getProfileByUsernameLocal(username, callback = { profile ->
                profile?.let {
                    setData(it)
                }
                ProfileApiParser().getByUsername(
                    username,
                    act = this,
                    failure = {
                        if (profile == null) binding.errorLayout.root.visible()
                    },
                    success = {
                        setData(it)
                    }
                )
            })
        } else {
            // Same two-step flow as above, keyed by uid.
            getProfileLocal(uid, callback = { profile ->
                profile?.let {
                    setData(it)
                }
                ProfileApiParser().get(
                    uid,
                    act = this,
                    failure = {
                        if (profile == null) binding.errorLayout.root.visible()
                    },
                    success = {
                        setData(it)
                    }
                )
            })
        }
    }

    /**
     * Called from setData and again after a listed message is removed.
     */
    internal fun loadSharedMessages() {
        binding.run {
            tvSharedMessagesEmpty.gone()
            clpSharedMessage.clp.visible()
        }
        // On success the progress view is hidden and the items passed on; on failure the
        // empty-state text shows an error message instead.
        MessagesApiParser().getMessagesSharedWith(this, uid, 1, 3,
                success = {
                    binding.clpSharedMessage.clp.gone()
                    setSharedMessages(it.items)
                },
                failure = {
                    binding.run {
                        tvSharedMessagesEmpty.textResource = R.string.error_loading_content
                        tvSharedMessagesEmpty.visible()
                        clpSharedMessage.clp.gone()
                    }
                })
    }

    /**
     * May run twice per load, once for the local copy and once for the server result, each time
     * reloading the photo and shared messages.
     */
    internal fun setData(profile: Profile) {
        // Assigned before loadSharedMessages so that request uses the resolved uid, which matters
        // when the screen was opened by username.
        uid = profile.uid
        loadSharedMessages()
        this.profile = profile
        binding.run {
            tvName.text = profile.displayName
            tvUsername.text = "@${profile.username}"
            tvBio.text = profile.bio
            ivProfilePhoto.loadProfilePhotoBig(profile.photoUrl, listener = object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Keep a file copy of the loaded photo so it can be opened in the photo viewer
                    if (resource is BitmapDrawable) {
                        // A new temp file is written for each bitmap that loads; the returned
                        // false still lets Glide place the image in the view.
                        val file = createViewPictureTempFile()
                        resource.bitmap.toFile(file)
                        profilePhotoUri = Uri.fromFile(file)
                    }
                    return false
                }
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, and profilePhotoUri keeps
                    // its earlier value.
                    return false
                }
            })
            profile.stats.run {
                // Counts are converted to Double because coolFormat is called on a Double.
                tvMessagesCount.text = messagesCount.toDouble().coolFormat()
                tvFollowersCount.text = followersCount.toDouble().coolFormat()
            }
            // Follow state comes from the profile, and the button is made visible only after data
            // has arrived.
            btnFollow.isActivated = profile.following
            btnFollow.textResource =
                if (profile.following) {
                    R.string.following
                } else {
                    R.string.follow
                }
            btnFollow.visible()
        }
        // The circle animation started in loadProfile stops once the profile is shown.
        headerBackground?.stopCirclesAnimation()
    }

    private fun setSharedMessages(items: List<MessageDrop>) {
        binding.run {
            // See more appears only with more than two items; for example, 3 items show it and 2
            // hide it.
            btnSharedMessagesSeeMore.setVisible(items.size > 2)
            if (items.isNotEmpty()) {
                rvSharedMessages.visible()
                tvSharedMessagesEmpty.gone()
                // A new adapter is built on each call; removing a message through its options
                // reloads the whole list.
                val adapter = MessagesAdapter(items.toMutableList()) { _, item, _ ->
                    item.showMessageOptions(this@PublicProfileActivity,
                            onRemoved = {
                                loadSharedMessages()
                            })
                }
                binding.rvSharedMessages.adapter = adapter
            } else {
                rvSharedMessages.gone()
                // An empty result replaces the list with the nothing-yet text, which also
                // overwrites any earlier error text.
                tvSharedMessagesEmpty.textResource = R.string.nothing_yet
                tvSharedMessagesEmpty.visible()
            }
        }
    }

    /**
     * Supplies the no-internet layout that the base ConnectionActivity asks for.
     */
    override fun getNoInternetLayoutBinding(): LayoutNoInternetBinding {
        return binding.noInternet
    }

}
