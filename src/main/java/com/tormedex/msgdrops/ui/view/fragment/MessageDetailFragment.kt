/*
 * Displays one message drop inside an envelope view. The message id arrives through the fragment
 * arguments. initViews wires the click handlers and the pooled media player, then loads the
 * message through LoadMessageAction, while setData and updateStats apply results to the binding.
 * The like and keepsake buttons show a loading state until updateStats or a failure callback
 * clears it. The player is attached to the PlayerView in onResume and detached in onPause and
 * onDestroyView, and a closed envelope keeps bouncing until it is opened.
 */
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
         * The id is stored under EXTRA_MESSAGE_ID, which initViews reads back; a fragment built
         * without this factory has no argument, so it never loads a message.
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

    /**
     * Listeners and the player are set up before load is called. Nothing is loaded when the
     * arguments hold no message id.
     */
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

        // The id is kept in msgId so the retry button of the error layout can reload the same
        // message.
        arguments?.getString(EXTRA_MESSAGE_ID)?.let { id ->
            msgId = id
            load(id)
        }
    }


    val prettyTime = PrettyTime()

    /**
     * Stays false until the first onResume, so only resumes after the first one pause the player.
     */
    private var alreadyPlayed = false
    /**
     * Written in onPause from player.isPlaying, which records whether playback was running when
     * the fragment paused.
     */
    private var wasPlaying = false

    lateinit var player : AwesomePlayer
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

    /**
     * On each resume the bounce restarts while the envelope is still closed. The pooled player is
     * re-attached to this view and rewound to 0, and the stored mute preference is applied again.
     */
    override fun onResume() = with(binding) {
        super.onResume()
        if (env.isClosed) {
            startBounceAnimation()
        }
        player?.attach(content.pv)
        player?.seekTo(0)

        adjustVolume()

        // On the first resume playback keeps whatever state attach and seekTo leave it in; on
        // every later resume it is paused.
        if (alreadyPlayed) {
            player?.pause()
        }
        alreadyPlayed = true
    }

    override fun onPause() {
        super.onPause()

        // The player is paused only when it was playing and the host activity is finishing. In
        // every case it is then detached with false, whereas releasePlayer calls detach with no
        // argument.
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

    /**
     * The bounce animator targets binding.rfl, so it is cancelled here along with detaching the
     * player when the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopBounceAnimation()
        releasePlayer()
    }

    /**
     * Any running bounce is cancelled first, so repeated onResume calls replace the animator
     * instead of stacking a second one on rfl.
     */
    fun startBounceAnimation() {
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

    /**
     * The option list is rebuilt from the current message on every tap: view profile only for
     * other users' messages, share unless visibility is "private", report always, and delete only
     * for the user's own messages. Before a message is loaded the button does nothing.
     */
    private fun initOverflowMenu() {
        binding.ibMore.setOnClickListener {
            message?.let { message ->
                val builder = OptionsDialogFragment.Builder()

                if (!message.isMyMessage()) {
                    builder.addOption(R.drawable.ic_user, R.string.view_profile) {
                        requireActivity().goToPublicProfile(message.owner.uid)
                    }
                }

                if (message.visibility != "private") {
                    builder.addOption(R.drawable.ic_notification_new_message_shared_with, R.string.share) {
                        ShareMessageLink(this, message)()
                    }
                }

                builder.addOption(R.drawable.ic_flag, R.string.report, requireActivity().getColor(R.color.warning)) {
                    ReportMessageAction(message, this)()
                }

                if (message.isMyMessage()) {
                    builder.addOption(R.drawable.ic_trash, R.string.delete, requireActivity().getColor(R.color.error)) {
                        OverflowDeleteAction(this, message)()
                    }
                }

                builder.build().show(childFragmentManager, "message-detail-options")
            }
        }
    }

    /**
     * This listener only logs the scroll offset.
     */
    private fun initNsv() {
        binding.nsv.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            SLog.d("NSV SCROLL HERE: $scrollY")
        })
    }

    private fun initEnvelopeView() = with(binding) {
        env.setOnExpansionUpdateListener(EnvelopeExpansionListener(this@MessageDetailFragment))

        // Setting a listener, even an empty one, makes rfl clickable, so taps on it are consumed
        // there.
        rfl.setOnClickListener { }

        // Tapping the content while the envelope is in state 3 expands it
        content.rflContent.setOnClickListener {
            if (env.state == 3) {
                env.setContentExpanded(true, true)
            }
        }
    }

    private fun initMediaLayout() = with(binding) {
        // The photo viewer opens only once photoUri is non-null.
        content.ivMedia.setOnClickListener {
            photoUri?.let { uri ->
                ViewPhotoActivity.start(requireActivity(), content.ivMedia, uri)
            }
        }

        (ivTap.drawable as AnimationDrawable).start()

        // The tap hint opens the envelope. For another user's unseen message it reports the view
        // to the server and also sets seen locally right away, so a second tap does not send the
        // request again.
        ivTap.setOnClickListener {
            env.openAndExpand()

            message?.let { message ->
                if (!message.isMyMessage() && !message.seen) {
                    MessagesApiParser().setMessageSeen(message.id, {
                        message.seen = true
                    }, {

                    })
                    message.seen = true
                }
            }
        }
    }

    private fun initPlayer() = with(binding) {
        // The player comes from the shared playerPool for this PlayerView. The volume is applied
        // immediately so a muted preference takes effect before playback.
        player = playerPool.getPlayerForView(content.pv)
        adjustVolume()

        // A tap opens the full-screen video screen only when the loaded message has media of type
        // "video". The current player id is passed along with it.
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

        player.addListener(PlayerEventListener(this@MessageDetailFragment))

        content.ibMute.setOnClickListener {
            if (player == null) return@setOnClickListener

            // Flips the app-wide mutePreview flag; adjustVolume then updates both the player
            // volume and the button icon.
            UserPrefs.getInstance().mutePreview = !UserPrefs.getInstance().mutePreview
            adjustVolume()
        }

        // Ends the with block on Unit, so the expression body of initPlayer yields Unit.
        Unit
    }

    /**
     * The volume is either 0 or 1, and the icon follows the same mutePreview flag so the two never
     * disagree.
     */
    private fun adjustVolume() = with(binding) {
        UserPrefs.getInstance().let { prefs ->
            val mute = prefs.mutePreview
            player?.setVolume(if (mute) 0f else 1f)

            content.ibMute.imageResource = if (mute) R.drawable.ic_mute else R.drawable.ic_volume_up
        }
    }

    private fun releasePlayer() {
        player?.detach()
    }

    private fun FragmentMessageDetailBinding.initLikeIb() {
        // Each tap toggles the like: a liked message goes to removeMessageLike with LikeRemoved,
        // otherwise to setMessageLiked with LikeAdded. The button is set to loading before the
        // request is sent.
        content.ibLike.setOnClickListener {
            message?.let { message ->
                content.ibLike.isLoading = true

                if (message.liked) {
                    MessagesApiParser().removeMessageLike(message.id, LikeRemoved(message, this, this@MessageDetailFragment), DislikeFailed)
                } else {
                    MessagesApiParser().setMessageLiked(message.id, LikeAdded(message, this, this@MessageDetailFragment), LikeFailed)
                }
            }
        }
    }

    private fun FragmentMessageDetailBinding.initAddToMemoriesIb() {
        content.ibAddToMemories.setOnClickListener {
            message?.let { message ->
                content.ibAddToMemories.isLoading = true

                // Removal is handled inline. On success the flag is cleared and keepsakeCount is
                // decremented, for example from 5 to 4, before updateStats redraws. On error only
                // the loading state is cleared and the message is left as it was. Adding goes
                // through AddToMemoriesSucceeded or AddToMemoriesFailed.
                if (message.keepsaked) {
                    MessagesApiParser().removeFromKeepsake(message.id, {
                        message.keepsaked = false
                        message.stats.keepsakeCount--

                        content.ibAddToMemories.isLoading = false

                        updateStats(this, message)
                    }, { err ->
                        SLog.e("Error removing from memory box - $err")
                        content.ibAddToMemories.isLoading = false
                    })
                } else {
                    MessagesApiParser().addToKeepsake(message.id, AddToMemoriesSucceeded(message, this, this@MessageDetailFragment), AddToMemoriesFailed)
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

    /**
     * Loading is deferred through doWhenViewCreated, so LoadMessageAction runs only once the view
     * exists, both on the first load and on retry.
     */
    fun FragmentMessageDetailBinding.load(msgId : String) {
        doWhenViewCreated {
            LoadMessageAction(this, this@MessageDetailFragment, msgId)()
        }
    }

    /**
     * Clears both loading states before MessageDetailStatsUpdater runs. The keepsake button is
     * then tinted accent when the message is keepsaked, otherwise secondaryLight.
     */
    fun updateStats(binding: FragmentMessageDetailBinding, msg: MessageDrop) = with(binding) {
        doWhenViewCreated {
            content.ibAddToMemories.isLoading = false
            content.ibLike.isLoading = false
            MessageDetailStatsUpdater(binding, msg, this@MessageDetailFragment)()

            content.ibAddToMemories.background.setTint(if (msg.keepsaked) requireActivity().getColor(R.color.accent) else requireActivity().getColor(R.color.secondaryLight))
        }
    }

    /**
     * After SetDataAction fills the views, messages owned by someone else are reported as seen,
     * with MarkSeenAction on success and SeenFailed on error.
     */
    fun setData(binding: FragmentMessageDetailBinding, msg: MessageDrop) {
        doWhenViewCreated {
            SetDataAction(binding, this, msg)()
            if (!msg.isMyMessage()) {
                MessagesApiParser().setMessageSeen(msg.id, MarkSeenAction(this, msg), SeenFailed)
            }
        }
    }

    private fun initMapPreview() {
    }
}
