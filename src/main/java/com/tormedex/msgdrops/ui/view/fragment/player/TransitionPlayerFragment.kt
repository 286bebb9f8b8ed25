/*
 * Wraps an ExoPlayer PlayerView and drives an AwesomePlayer that is either taken from a pool for
 * this view or passed in, exposing playback and controller helpers to the host. Playback calls
 * work through the player property, so they do nothing until init has set a player. Steps that
 * need the view are deferred with doWhenViewCreated. The player setter moves view attachment and
 * the state listener between players, and state changes are forwarded to Listener. onResume and
 * onPause resume or pause playback unless that is turned off, or skipped once after a fullscreen
 * click.
 */
package com.tormedex.msgdrops.ui.view.fragment.player

import android.media.AudioManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentTransitionPlayerBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.setMarginBottom
import com.tormedex.msgdrops.framework.project.extensions.play
import com.tormedex.msgdrops.framework.project.player.AwesomePlayer
import com.tormedex.msgdrops.framework.project.player.getPlayerPool
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible

open class TransitionPlayerFragment : BaseFragment<FragmentTransitionPlayerBinding>() {

    companion object {
        /**
         * Returned by getPlayerId when no player is set.
         */
        const val NO_PLAYER_ID = -1
    }

    private var listener: Listener? = null

    /**
     * The setter reads binding, so it needs the view. It moves the state listener from the view's
     * current player to the new value; only when they differ does it attach the new player and
     * pause the old one.
     */
    var player: AwesomePlayer? = null
        set(value) {
            // The previously shown player is the one currently held by the view
            val old = binding.pv.player
            old?.removeListener(this.playerListener)
            field = value
            // Re-assigning the same player skips attach and pause; the listener is still removed
            // first and re-added, so it is not registered twice.
            if (old != value) {
                value?.attach(binding.pv)
                old?.pause()
            }
            field?.addListener(this.playerListener)
        }

    /**
     * When false, onResume and onPause never resume or pause playback.
     */
    var shouldHandleLifecycleEvents: Boolean = true
    /**
     * One-shot skip: when false, the next onResume or onPause leaves playback alone, then the flag
     * resets to true.
     */
    var handleNextLifecycleEvent: Boolean = true

    /**
     * Decides whether setPlayerVisible also shows the fullscreen button and whether its click does
     * anything.
     */
    private var hasFullScreenControl = true

    override fun inflateView(inflater: LayoutInflater) = FragmentTransitionPlayerBinding.inflate(inflater)

    override fun FragmentTransitionPlayerBinding.initViews() {
        // The player view stays hidden until init or play shows it.
        setPlayerVisible(false)
        binding.pv.setShowMultiWindowTimeBar(true)
        // Volume keys then adjust media volume for the hosting activity.
        activity?.volumeControlStream = AudioManager.STREAM_MUSIC
    }

    /**
     * The player setter attaches this to each assigned player and removes it from the replaced
     * one.
     */
    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            listener?.onPlayerStateChanged(playWhenReady, playbackState)
        }
    }

    override fun onDestroyView() {
        // Detaches the player before the view is destroyed; the player reference itself is kept.
        detach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches on every resume, before playback is resumed.
        player?.attach(binding.pv)
        if (shouldHandleLifecycleEvents && handleNextLifecycleEvent) {
            resume()
        }
        handleNextLifecycleEvent = true
    }

    override fun onPause() {
        super.onPause()
        if (shouldHandleLifecycleEvents && handleNextLifecycleEvent) {
            pause()
        }
        handleNextLifecycleEvent = true
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun detach() {
        player?.detach()
    }

    fun init(hasFullScreenControl: Boolean = true) {
        doWhenViewCreated {
            // Takes this view's player from the pool, then runs the two-argument init; both steps
            // wait for the view.
            init(getPlayerPool().getPlayerForView(binding.pv), hasFullScreenControl)
        }
    }

    fun init(player: AwesomePlayer, hasFullScreenControl: Boolean) {
        doWhenViewCreated {
            // Goes through the setter, which attaches the player and moves the state listener.
            this.player = player
            setPlayerVisible(true)
            setHasFullScreenControl(hasFullScreenControl)
            initControllerVisibility()
            initIbFullscreen()
        }
    }

    fun setHasFullScreenControl(hasFullScreenControl: Boolean) {
        this.hasFullScreenControl = hasFullScreenControl
        getFullscreenButton()?.setVisible(hasFullScreenControl)
    }

    fun showController() {
        binding.pv.showController()
    }

    fun start() {
        player?.play()
    }

    fun replay() {
        // Seeking to 0 before play restarts playback from the beginning.
        player?.seekTo(0)
        player?.play()
    }

    fun resume() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    fun stop() {
        player?.stop()
    }

    fun play(url: String?, playWhenReady: Boolean = true) {
        doWhenViewCreated {
            // A null url or a missing player leads to the else branch, which stops with true and
            // shows the error text in place of the player view.
            if (url != null && player != null) {
                player?.play(url, playWhenReady)
                binding.tvError.gone()
                setPlayerVisible(true)
            } else {
                player?.stop(true)
                binding.tvError.visible()
                setPlayerVisible(false)
            }
        }
    }

    fun setPlayerVisible(visible: Boolean) {
        binding.pv.setVisible(visible)
        // With fullscreen control off, the button keeps the visibility that
        // setHasFullScreenControl gave it.
        if (hasFullScreenControl)
            getFullscreenButton()?.setVisible(visible)
    }

    fun addPlayerListener(listener: Player.EventListener) {
        // Only reaches the player currently set on the view; with none, the listener is dropped,
        // and it is not carried over when the player changes.
        binding.pv.player?.addListener(listener)
    }

    private fun initControllerVisibility() {
        binding.pv.setControllerVisibilityListener {
            listener?.onControllerVisibilityChanged(it)
        }
    }

    private fun initIbFullscreen() {
        getFullscreenButton()?.setOnClickListener {
            if (hasFullScreenControl) {
                // The next onPause or onResume then leaves playback running.
                handleNextLifecycleEvent = false
                player?.run {
                }
            }
        }
    }

    fun getPlayerView(): PlayerView = binding.pv

    /**
     * Looked up inside the controller layout; null if it has no clControls.
     */
    fun getControllerView(): View? = getPlayerView().findViewById(R.id.clControls)

    fun getFullscreenButton(): ImageButton? = getControllerView()?.findViewById<ImageButton>(R.id.ibFullscreen)

    fun setFullScreenDrawableResId(@DrawableRes resId: Int) {
        getFullscreenButton()?.setImageResource(resId)
    }

    fun setTitle(title: String?) {
        doWhenViewCreated {
            getControllerView()?.findViewById<TextView>(R.id.tvTitle)?.run {
                // A null or blank title hides the title view.
                if (title.isNullOrBlank()) {
                    gone()
                } else {
                    text = title
                    visible()
                }
            }
        }
    }

    fun setBottomPadding(bottomPadding: Int) {
        // Applied as a bottom margin on the footer, not as padding; this does nothing if the
        // footer is missing.
        getControllerView()?.findViewById<View>(R.id.llFooter)?.setMarginBottom(bottomPadding)
    }

    fun setResizeMode(@AspectRatioFrameLayout.ResizeMode resizeMode: Int) {
        binding.pv.resizeMode = resizeMode
    }

    fun getPlayerId(): Int = player?.id ?: NO_PLAYER_ID

    interface Listener {
        fun onControllerVisibilityChanged(visibility: Int)
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    }
}
