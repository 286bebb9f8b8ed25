package com.tormedex.msgdrops.ui.view.fragment

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.extensions.goToPublicProfile
import com.tormedex.msgdrops.framework.project.extensions.data.isMyMessage
import com.tormedex.msgdrops.framework.project.model.Media
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.player.AwesomePlayer
import com.tormedex.msgdrops.framework.project.player.playerPool
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.activity.feature.ViewPhotoActivity
import com.tormedex.msgdrops.ui.view.activity.feature.ViewVideoActivity
import com.tormedex.msgdrops.ui.view.custom.EnvelopeView
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.OptionsDialogFragment
import com.google.android.exoplayer2.Player
import com.google.android.gms.maps.GoogleMap
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

class MessageDetailFragment : BaseFragment<FragmentMessageDetailBinding>() {

    companion object {
        /**
         * The id goes into the arguments bundle, which the framework restores when the fragment is
         * recreated.
         */
        fun newInstance(msgId : String): MessageDetailFragment {
            val fragment = MessageDetailFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_MESSAGE_ID, msgId)
            fragment.arguments = bundle
            return fragment
        }
        private const val EXTRA_MESSAGE_ID = "message_id"
    }

    override fun inflateView(inflater: LayoutInflater): FragmentMessageDetailBinding {
        return FragmentMessageDetailBinding.inflate(inflater)
    }

    override fun FragmentMessageDetailBinding.initViews() {
        initOverflowMenu()
        initNsv()
        initEnvelopeView()
        initMediaLayout()
        initPlayer()
        initMapPreview()
        initLikeIb()
        initAddToMemoriesIb()
        initErrorLayout()
        initProfileClick()

        // Nothing loads without an id argument; the id is kept so the retry button can reload it.
        arguments?.getString(EXTRA_MESSAGE_ID)?.let { id ->
            msgId = id
            load(id)
        }
    }


    val prettyTime = PrettyTime()

    private var alreadyPlayed = false
    private var wasPlaying = false

    var player : AwesomePlayer? = null
    var message : MessageDrop? = null
    var photoUri : Uri? = null

    var gMap : GoogleMap? = null

    private var msgId : String? = null

    private var bounceAnimation : AnimatorSet? = null

    private fun initProfileClick() = with(binding){
        ivOwnerThumb.setOnClickListener { goToOwnerProfile() }
        tvUsername.setOnClickListener { goToOwnerProfile() }
    }

    private fun goToOwnerProfile() {
        message?.let {
            requireActivity().goToPublicProfile(it.owner.uid)
        }
    }

    override fun onResume() = with(binding) {
        super.onResume()
        if (env.isClosed) {
            startBounceAnimation()
        }
        player?.attach(content.pv)
        player?.seekTo(0)

        adjustVolume()

        // Only the first resume leaves the player running; every later resume reattaches, rewinds
        // to 0 and then pauses, so returning to this screen never resumes playback by itself.
        if (alreadyPlayed) {
            player?.pause()
        }
        alreadyPlayed = true
    }

    override fun onPause() {
        super.onPause()

        // Playback is paused only when the host activity is finishing; on any other pause the
        // player is just detached from the view.
        player?.let { player ->
            wasPlaying = player.isPlaying
            if (wasPlaying) {
                val isHostActivityFinishing = requireActivity().isFinishing
                if (isHostActivityFinishing) {
                    player.pause()
                }
            }
            player.detach(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is detached when the view is destroyed, since it was taken from the pool for
        // this view.
        releasePlayer()
    }

    fun startBounceAnimation() {
        // The running animation is cancelled first, so at most one bounce animator targets rfl.
        bounceAnimation?.cancel()
        bounceAnimation = (AnimatorInflater.loadAnimator(requireActivity(), R.animator.infinite_bounce) as AnimatorSet).apply {
            setTarget(binding.rfl)
            start()
        }
    }

    fun stopBounceAnimation() {
        bounceAnimation?.cancel()
        bounceAnimation = null
    }

    private fun initOverflowMenu() {
        binding.ibMore.setOnClickListener {
            message?.let { message ->
                val builder = OptionsDialogFragment.Builder()

                // Options appear in this order: view profile for others' messages, share unless
                // private, report always, delete only for one's own.
                if (!message.isMyMessage()) {
                    builder.addOption(R.drawable.ic_user, R.string.view_profile) {
                        requireActivity().goToPublicProfile(message.owner.uid)
                    }
                }

                if (message.visibility != "private") {
                    builder.addOption(R.drawable.ic_notification_new_message_shared_with, R.string.share) {
                        shareDrop(listOf(message), null)
                    }
                }

                builder.addOption(R.drawable.ic_flag, R.string.report, requireActivity().getColor(R.color.warning)) {
                    showAlert(requireActivity(),
                        title = R.string.report,
                        message = R.string.prompt_report_message,
                        positiveLabelRes = R.string.report,
                        negativeLabelRes = R.string.cancel,
                        cancelable = true,
                        callback = ReportMessageAlertCallback(message))
                }

                if (message.isMyMessage()) {
                    builder.addOption(R.drawable.ic_trash, R.string.delete, requireActivity().getColor(R.color.error)) {
                        showAlert(requireActivity(),
                            title = R.string.delete_drop,
                            message = R.string.are_you_sure_you_want_to_delete_drop_permanently,
                            positiveLabelRes = R.string.yes,
                            negativeLabelRes = R.string.cancel,
                            cancelable = true,
                            callback = ConfirmDeleteMessageCallback(message, this))
                    }
                }

                builder.build().show(childFragmentManager, "message-detail-options")
            }
        }
    }

    private fun initNsv() {
        binding.nsv.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            SLog.d("NSV SCROLL HERE: $scrollY")
        })
    }

    private fun initEnvelopeView() = with(binding) {
        env.setOnExpansionUpdateListener(object : EnvelopeView.OnExpansionUpdateListener {
            override fun onExpansionUpdate(expansionFraction: Float) {
                SLog.d("Expansion update: $expansionFraction")
            }
        })

        // An empty listener still makes the view clickable, so taps on it are consumed and do
        // nothing.
        rfl.setOnClickListener { }

        // Tapping the content while the envelope is in state 3 expands it
        content.rflContent.setOnClickListener {
            if (env.state == 3) {
                env.setContentExpanded(true, true)
            }
        }
    }

    private fun initMediaLayout() = with(binding) {
        content.ivMedia.setOnClickListener {
            photoUri?.let { uri ->
                ViewPhotoActivity.start(requireActivity(), content.ivMedia, uri)
            }
        }

        (ivTap.drawable as AnimationDrawable).start()

        ivTap.setOnClickListener {
            env.openAndExpand()

            message?.let { message ->
                if (!message.isMyMessage() && !message.seen) {
                    MessagesApiParser().setMessageSeen(message.id, {
                        message.seen = true
                    }, {

                    })
                    // The flag is set locally before the request answers, so repeated taps send at
                    // most one seen request; an empty failure callback leaves it true, so a failed
                    // request is not retried.
                    message.seen = true
                }
            }
        }
    }

    private fun initPlayer() = with(binding) {
        player = playerPool.getPlayerForView(content.pv)
        adjustVolume()

        content.pv.setOnClickListener {
            if (this@MessageDetailFragment.message == null) {
                return@setOnClickListener
            }

            this@MessageDetailFragment.message?.let { message ->
                message.media?.let { media ->
                    if (media.type == "video") {
                        ViewVideoActivity.start(requireActivity(), this@MessageDetailFragment.binding.content.pv, Uri.parse(media.url), player!!.id, false)
                    }
                }
            }
        }

        player?.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) {

            }
        })

        content.ibMute.setOnClickListener {
            if (player == null) return@setOnClickListener

            // The mute setting is a shared user preference, so toggling it here changes the
            // preview volume wherever it is read.
            UserPrefs.getInstance().mutePreview = !UserPrefs.getInstance().mutePreview
            adjustVolume()
        }

        Unit
    }

    private fun adjustVolume() = with(binding) {
        UserPrefs.getInstance().let { prefs ->
            val mute = prefs.mutePreview
            // Volume is either 0 or 1; the icon is updated in the same step so it always matches
            // the preference.
            player?.setVolume(if (mute) 0f else 1f)

            content.ibMute.imageResource = if (mute) R.drawable.ic_mute else R.drawable.ic_volume_up
        }
    }

    private fun releasePlayer() {
        player?.detach()
    }

    private fun FragmentMessageDetailBinding.initLikeIb() {
        content.ibLike.setOnClickListener {
            message?.let { message ->
                content.ibLike.setIsLoading(true)

                // Like state and count change only in the success callback, so the count moves by
                // exactly one per confirmed server change.
                if (message.liked) {
                    MessagesApiParser().removeMessageLike(message.id, {
                        message.liked = false
                        message.stats.likesCount--

                        content.ibLike.setIsLoading(false)

                        updateStats(message)
                    }, {
                        SLog.e("Failed remove like")
                    })
                } else {
                    MessagesApiParser().setMessageLiked(message.id, {
                        message.liked = true
                        message.stats.likesCount++

                        content.ibLike.setIsLoading(false)

                        updateStats(message)
                    }, {
                        SLog.e("Failed to set liked")
                    })
                }
            }
        }
    }

    private fun FragmentMessageDetailBinding.initAddToMemoriesIb() {
        content.ibAddToMemories.setOnClickListener {
            message?.let { message ->
                content.ibAddToMemories.setIsLoading(true)

                if (message.keepsaked) {
                    MessagesApiParser().removeFromKeepsake(message.id, {
                        message.keepsaked = false
                        message.stats.keepsakeCount--

                        content.ibAddToMemories.setIsLoading(false)

                        updateStats(message)
                    }, { err ->
                        SLog.e("Error removing from memory box - $err")
                    })
                } else {
                    MessagesApiParser().addToKeepsake(message.id, {
                        message.keepsaked = true
                        message.stats.keepsakeCount++
                        UserPrefs.getInstance().clearCache()

                        content.ibAddToMemories.setIsLoading(false)

                        updateStats(message)
                    }, { err ->
                        SLog.e("Error adding to memory box - $err")
                    })
                }
            }
        }
    }

    private fun FragmentMessageDetailBinding.initErrorLayout() {
        layoutError.btn.textResource = R.string.try_again
        layoutError.btn.setOnClickListener {
            msgId?.let { id ->
                load(id)
            }
        }
    }

    fun FragmentMessageDetailBinding.load(msgId : String) {
        doWhenViewCreated {
            layoutError.root.hide()
            lpb.show()

            MessagesApiParser().getMessage(msgId, {
                // A null message leaves the progress bar shown and the error layout hidden, and
                // nothing else changes.
                it?.let { safeMsg ->
                    message = safeMsg
                    lpb.hide()

                    setData(safeMsg)
                    // Unlike the tap handler, this marks the message seen on every load of someone
                    // else's message, whatever the local seen flag says.
                    if (!safeMsg.isMyMessage()) {
                        MessagesApiParser().setMessageSeen(msgId, {
                            safeMsg.seen = true
                        }, {

                        })
                    }
                }
            }, {
                SLog.e("Error loading message - $it")

                lpb.hide()
                layoutError.root.show()
            })
        }
    }

    fun FragmentMessageDetailBinding.updateStats(msg: MessageDrop) {
        doWhenViewCreated {
            // Both buttons leave the loading state here, so a success on either one clears both
            // spinners.
            content.ibAddToMemories.setIsLoading(false)
            content.ibLike.setIsLoading(false)

            // The keepsake button is tinted with the accent color while kept and the secondary
            // light color otherwise.
            content.ibAddToMemories.background.setTint(if (msg.keepsaked) requireActivity().getColor(R.color.accent) else requireActivity().getColor(R.color.secondaryLight))
        }
    }

    fun FragmentMessageDetailBinding.setData(msg: MessageDrop) {
        doWhenViewCreated {
            // dateCreated is taken as epoch milliseconds and shown relative to now, for example "3
            // hours ago".
            tvDate.text = prettyTime.format(Date(msg.dateCreated))
            msg.owner.loadProfilePic(ivOwnerThumb)

            val isPublic = msg.visibility != "private"
            content.ibAddToMemories.show()

            updateStats(msg)

            // With no viewers the text is left as it was; 1234 viewers show as "1,234" with the
            // default locale's grouping.
            if (msg.views.viewedBy.isNotEmpty()) {
                val totalViews = msg.views.viewedBy.size
                tvViews.text = String.format("%,d", totalViews)
            }

            // A negative count leaves the previous text in place instead of showing the negative
            // value.
            if (msg.stats.keepsakeCount >= 0) {
                tvAddToMemoryBox.text = "${msg.stats.keepsakeCount} keepsaked"
            }

            if (msg.stats.likesCount >= 0) {
                tvLikeCount.text = "${msg.stats.likesCount} likes"
            }

            tvUsername.text = msg.owner.username

            msg.media?.let { media ->
                content.ivMedia.setImageDrawable(null)

                when (media.type) {
                    Media.TYPE_IMAGE,
                    Media.TYPE_GIF -> {
                        content.pv.hide()
                        content.ivMedia.show()
                        media.loadMediaImage(content.ivMedia)

                        // Only image and GIF media set photoUri; video media leaves any earlier
                        // value, and the photo viewer opens only once it is non-null.
                        photoUri = Uri.parse(media.url)
                    }
                    "video" -> {
                        content.ivMedia.hide()
                        content.pv.show()

                        media.loadMediaImage(content.pv.artworkView)

                        // Video media must carry a url, or this throws.
                        player?.setDataSource(media.url!!)
                        player?.prepare()
                    }
                }
                content.ibUnlockMedia.hide()
            }

            msg.location?.let {
                // The placeholders stay until a place is known; with a location but no place they
                // remain "Loading...".
                tvLocationName.text = "Loading..."
                tvAddress.text = "Loading..."
                if (msg.place != null) {
                    tvAddress.text = msg.place!!.address
                    tvLocationName.text = msg.place!!.name
                }
            }

            env.open()

            // This overrides the unconditional show above, so private messages end with the
            // keepsake button hidden.
            if (isPublic) {
                tvPublic.show()
                ibHeart.show()
                content.ibAddToMemories.show()
            } else {
                tvPublic.hide()
                ibHeart.hide()
                content.ibAddToMemories.hide()
            }
        }
    }

    private fun initMapPreview() {
    }
}
