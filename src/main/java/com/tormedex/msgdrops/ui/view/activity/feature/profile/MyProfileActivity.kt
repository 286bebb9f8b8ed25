package com.tormedex.msgdrops.ui.view.activity.feature.profile

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityMyProfileBinding
import com.tormedex.msgdrops.framework.generic.extensions.coolFormat
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.api.parser.UserApiParser
import com.tormedex.msgdrops.framework.project.auth.UserManager
import com.tormedex.msgdrops.framework.project.auth.checkIsModerator
import com.tormedex.msgdrops.framework.project.auth.logOutAndClear
import com.tormedex.msgdrops.framework.project.database.firebase.FirebaseApi
import com.tormedex.msgdrops.framework.project.extensions.applyTheme
import com.tormedex.msgdrops.framework.project.extensions.applyThemedStyle
import com.tormedex.msgdrops.framework.project.extensions.data.showMessageOptions
import com.tormedex.msgdrops.framework.project.extensions.disableAllUi
import com.tormedex.msgdrops.framework.project.extensions.goToAuth
import com.tormedex.msgdrops.framework.project.extensions.isNightMode
import com.tormedex.msgdrops.framework.project.extensions.setTransparentStatusBar
import com.tormedex.msgdrops.framework.project.extensions.shareApp
import com.tormedex.msgdrops.framework.project.extensions.shareProfileDeepLink
import com.tormedex.msgdrops.framework.project.extensions.statusBarHeight
import com.tormedex.msgdrops.framework.project.extensions.toFile
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.extensions.view.loadProfilePhotoBig
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.constants.createViewPictureTempFile
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.activity.moderator.ContentModerationReviewListActivity
import com.tormedex.msgdrops.ui.view.adapter.MessagesAdapter
import com.tormedex.msgdrops.ui.view.custom.RoundBackgroundDrawable
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.ContactSupportFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.OptionsDialogFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng as GLatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.maps.android.heatmaps.HeatmapTileProvider
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setTintColor
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

class MyProfileActivity : BaseActivity<ActivityMyProfileBinding>() {

    private lateinit var headerBackground: RoundBackgroundDrawable
    private var profilePhotoUri: Uri? = null

    override fun inflateLayout(): ActivityMyProfileBinding = ActivityMyProfileBinding.inflate(layoutInflater)

    /**
     * Order matters: initHeader must run before load(), because loadUser() uses the lateinit
     * headerBackground. The cached profile is shown first so the header is filled before getMe()
     * returns.
     */
    override fun ActivityMyProfileBinding.initViews(savedInstanceState: Bundle?) {
        setTransparentStatusBar()
        UserManager.instance.getCurrentUser()?.let { updateUserData(it.profile) }
        initBackBtn(this)
        initSrl(this)
        initMenuBtn(this)
        initNsv(this)
        initHeader(this)
        initMemoryBoxBtn(this)
        initUnreadMessages(this)
        initHeatMap(this)
        initThemePicker(this)
        initMessagesMapFilter(this)
        initDistanceUnit(this)
        initEditBtn(this)
        initSignOutBtn(this)
        load()
    }

    private fun initMenuBtn(binding: ActivityMyProfileBinding) {
        binding.header.ibMore.setOnClickListener {
            // The menu opens only after the moderator check succeeds. If fUser is null or the
            // check fails, the tap does nothing.
            FirebaseApi.fUser?.checkIsModerator(callback = { isModerator ->
                OptionsDialogFragment.Builder()
                    .apply {
                        // The moderation entry is added first, so moderators see it at the top of
                        // the list.
                        if (isModerator) {
                            addOption(title = R.string.content_moderation, color = ContextCompat.getColor(activity!!, R.color.orange)) {
                                startActivity<ContentModerationReviewListActivity>()
                            }
                        }
                        addOption(title = R.string.notifications) { NotificationsActivity.start(activity!!) }
                        addOption(title = R.string.blocked_users) { BlockedUsersListActivity.start(activity!!) }
                        addOption(title = R.string.share_profile) { UserManager.instance.getCurrentUser()?.profile?.let { shareProfileDeepLink(it.username) } }
                        addOption(title = R.string.share_app) { shareApp() }
                        addOption(title = R.string.contact_support) { ContactSupportFragment.newInstance().show(supportFragmentManager, "contact-support") }
                        addOption(title = R.string.about) { AboutActivity.start(activity!!) }
                    }
                    .build()
                    .show(supportFragmentManager, "my-profile-more")
            }) {}
        }
    }

    private fun initMemoryBoxBtn(binding: ActivityMyProfileBinding) {
        binding.header.ibMemoryBox.setOnClickListener { MemoryBoxActivity.start(activity!!) }
    }

    private fun initEditBtn(binding: ActivityMyProfileBinding) {
        binding.header.btnEditProfile.setOnClickListener {
            // Returning from the edit screen reloads the profile, so changes show in the header.
            EditProfileActivity.start(activity!!) { loadUser() }
        }
    }

    private fun initSrl(binding: ActivityMyProfileBinding) {
        binding.srl.setOnRefreshListener { load() }
    }

    private fun initNsv(binding: ActivityMyProfileBinding) {
        binding.nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val headerHeight = binding.header.clHeader.height.toFloat()
            // The second argument is half the scroll. For example, scrollY 300 passes 150f.
            headerBackground.onScroll(scrollY, scrollY.toFloat() / 2, 1f)
            // The back button turns dark only once the header has scrolled fully out of view, and
            // only in day mode. In every other case it stays white over the header.
            if (scrollY.toFloat() > headerHeight && !isNightMode()) {
                binding.ibBack.setTintColor(resources.getColor(R.color.s80))
            } else {
                binding.ibBack.setTintColor(Color.WHITE)
            }
        })
    }

    private fun initBackBtn(binding: ActivityMyProfileBinding) {
        binding.ibBack.setOnClickListener { finish() }
    }

    private fun initHeader(binding: ActivityMyProfileBinding) {
        headerBackground = RoundBackgroundDrawable(
                activity!!,
                RoundBackgroundDrawable.Options(
                        circlesColor = Color.WHITE,
                        circlesCount = 20,
                        minCirclesRadius = 10,
                        maxCirclesRadius = 100,
                        maxAlpha = 30,
                        drawLines = false,
                        drawBackground = true
                )
        )
        val statusBarHeight = this.statusBarHeight
        // The status bar is transparent, so the header is padded and the back button pushed down
        // by its height.
        binding.header.clHeader.topPadding = statusBarHeight
        binding.header.clHeader.background = headerBackground
        (binding.ibBack.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = statusBarHeight
            // Layout params are reassigned so the new margin takes effect on the next layout.
            binding.ibBack.layoutParams = it
        }
        binding.header.llMessages.setOnClickListener {
            MyMessagesActivity.start(activity!!)
        }
        binding.header.llFollowers.setOnClickListener {
            FollowersListActivity.start(activity!!)
        }
        // Until a photo has loaded and been written to a file, profilePhotoUri is null and tapping
        // does nothing.
        binding.header.ivProfilePhoto.setOnClickListener { view ->
            profilePhotoUri?.let { ViewPhotoActivity.start(activity!!, view, it) }
        }
    }

    private fun initUnreadMessages(binding: ActivityMyProfileBinding) {
        binding.rvUnreadMessages.initVerticalLayout(R.drawable.divider_vertical_1dp)
        binding.btnUnreadMessagesSeeMore.setOnClickListener {
            UnreadMessagesActivity.start(this)
        }
    }

    private fun initHeatMap(binding: ActivityMyProfileBinding) {
        (supportFragmentManager.findFragmentById(R.id.fMapPreview) as SupportMapFragment).getMapAsync {
            with(it) {
                disableAllUi()
                applyThemedStyle(this@MyProfileActivity)
                MessagesApiParser().getMyMessagesLocations(success = { locations ->
                    if (locations.isNotEmpty()) {
                        val list = mutableListOf<GLatLng>()
                        val builder = LatLngBounds.Builder()
                        for (location in locations) {
                            val latLng = location.toGLatLng()
                            list.add(latLng)
                            builder.include(latLng)
                        }
                        val tileProvider = HeatmapTileProvider.Builder().data(list).build()
                        addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
                        // dip(32) keeps the outermost points 32dp inside the map edges.
                        moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dip(32)))
                    }
                }) {}
            }
        }
        binding.heatmap.btnMyMessages.setOnClickListener {
            MyMessagesActivity.start(activity!!)
        }
    }

    private fun initThemePicker(binding: ActivityMyProfileBinding) {
        val userPrefs = UserPrefs.getInstance()
        // The stored value is checked before the listener is attached, so restoring the selection
        // does not call applyTheme(). Any stored value other than "day" or "night" selects
        // realtime.
        binding.sgTheme.check(
                when (userPrefs.themeMode) {
                    "day" -> R.id.btnThemeDay
                    "night" -> R.id.btnThemeNight
                    else -> R.id.btnThemeRealtime
                }
        )
        binding.sgTheme.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btnThemeDay -> userPrefs.themeMode = "day"
                R.id.btnThemeNight -> userPrefs.themeMode = "night"
                R.id.btnThemeRealtime -> userPrefs.themeMode = "realtime"
            }
            // applyTheme() runs after the preference is written, so it reads the new mode.
            applyTheme()
        }
    }

    private fun initMessagesMapFilter(binding: ActivityMyProfileBinding) {
        val userPrefs = UserPrefs.getInstance()
        // Only "all" selects the all filter. Any other stored value shows unread.
        binding.sgMessagesFilter.check(
                when (userPrefs.messagesFilter) {
                    "all" -> R.id.btnMessagesFilterAll
                    else -> R.id.btnMessagesFilterUnread
                }
        )
        binding.sgMessagesFilter.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btnMessagesFilterAll -> userPrefs.messagesFilter = "all"
                R.id.btnMessagesFilterUnread -> userPrefs.messagesFilter = "unread"
            }
        }
    }

    private fun initDistanceUnit(binding: ActivityMyProfileBinding) {
        val userPrefs = UserPrefs.getInstance()
        // Only "mile" selects miles. Any other stored value falls back to kilometers.
        binding.sgDistanceUnit.check(
                when (userPrefs.distanceUnit) {
                    "mile" -> R.id.btnUnitMiles
                    else -> R.id.btnUnitKilometers
                }
        )
        // Every non-miles id is stored as "km".
        binding.sgDistanceUnit.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.btnUnitMiles) {
                userPrefs.distanceUnit = "mile"
            } else {
                userPrefs.distanceUnit = "km"
            }
        }
    }

    private fun initSignOutBtn(binding: ActivityMyProfileBinding) {
        binding.btnSignOut.setOnClickListener {
            OptionsDialogFragment.Builder(R.string.log_out_prompt)
                .addOption(title = R.string.log_out, color = getColor(R.color.error)) { logOutAndClear(); finishAffinity(); goToAuth() }
                .addOption(title = R.string.no) {}
                .build()
                .show(supportFragmentManager, "logout-dialog")
        }
    }

    /**
     * Pull-to-refresh reloads both the profile and the unread messages.
     */
    private fun load() {
        loadUser()
        loadUnreadMessages()
    }

    private fun loadUser() {
        // The header animation runs while the profile loads. Both callbacks stop it and clear
        // the pull-to-refresh indicator.
        headerBackground.startCirclesAnimation()
        UserApiParser().getMe(success = {
            updateUserData(it.profile)
            binding.srl.isRefreshing = false
            headerBackground.stopCirclesAnimation()
        }) {
            binding.srl.isRefreshing = false
            headerBackground.stopCirclesAnimation()
        }
    }

    private fun loadUnreadMessages() {
        // The progress view is hidden in both callbacks. On error the empty label shows an error
        // text instead of the list.
        binding.clpUnreadMessages.clp.visible()
        MessagesApiParser().getUnreadMessages(1, 2,
                success = {
                    setUnreadMessages(it.items)
                    binding.clpUnreadMessages.clp.gone()
                }, failure = {
            binding.clpUnreadMessages.clp.gone()
            binding.tvUnreadMessagesEmpty.textResource = R.string.error_loading_content
            binding.tvUnreadMessagesEmpty.visible()
        })
    }

    private fun setUnreadMessages(items: List<MessageDrop>) {
        // "See more" is shown only when at least two items came back.
        binding.btnUnreadMessagesSeeMore.setVisible(items.size >= 2)
        if (items.isNotEmpty()) {
            binding.rvUnreadMessages.visible()
            binding.tvUnreadMessagesEmpty.gone()
            // After an action from the message options, the unread list reloads.
            binding.rvUnreadMessages.adapter = MessagesAdapter(items.toMutableList()) { _, item, _ ->
                item.showMessageOptions(this@MyProfileActivity, { loadUnreadMessages() })
            }
        } else {
            binding.rvUnreadMessages.gone()
            binding.tvUnreadMessagesEmpty.textResource = R.string.nothing_yet
            binding.tvUnreadMessagesEmpty.visible()
        }
    }

    private fun updateUserData(profile: Profile) {
        binding.header.tvName.text = profile.displayName
        // The username is shown with an "@" prefix.
        binding.header.tvUsername.text = "@${profile.username}"
        binding.header.tvBio.text = profile.bio
        binding.header.ivProfilePhoto.loadProfilePhotoBig(profile.photoUrl, listener = object: RequestListener<Drawable> {
            // Returning false leaves the failure to Glide's normal error handling.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // Only bitmap drawables are copied to a temp file, giving ViewPhotoActivity a file
                // Uri. With any other drawable type, profilePhotoUri keeps its earlier value.
                val bitmapDrawable = resource as? BitmapDrawable
                if (bitmapDrawable != null) {
                    val file = createViewPictureTempFile()
                    bitmapDrawable.bitmap.toFile(file)
                    profilePhotoUri = Uri.fromFile(file)
                }
                // Returning false lets Glide still set the drawable on the view. The listener only
                // adds the file copy.
                return false
            }
        })
        with(profile.stats) {
            binding.header.tvMessagesCount.text = messagesCount.toDouble().coolFormat()
            binding.header.tvFollowersCount.text = followersCount.toDouble().coolFormat()
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity<MyProfileActivity>()
        }
    }

}
