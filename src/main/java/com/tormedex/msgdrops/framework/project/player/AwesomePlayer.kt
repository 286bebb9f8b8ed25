/*
 * AwesomePlayer is an ExoPlayer that carries a numeric id, binds itself to at most one PlayerView,
 * remembers one external event listener and sends periodic progress ticks. An internal listener
 * set up in init watches state changes: it pauses at the end of playback and starts or cancels
 * progressRun on progressHandler. progressRun calls dispatchProgress, which notifies every
 * ProgressListener and posts itself again every progressEventInterval ms while isPlaying holds.
 * seekTo sends one immediate tick marked fromSeek. The playerView setter, attach and detach keep
 * the view's player link in step, and isAttached together with isReleased tells a pool whether the
 * instance may be handed out again.
 */
package com.tormedex.msgdrops.framework.project.player

import android.content.Context
import android.os.Handler
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.extensions.getTimelinePosition
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class AwesomePlayer(
    val context: Context,
    val id: Int,
    builder: SimpleExoPlayer.Builder
) :
    SimpleExoPlayer(builder) {

    companion object {
        const val DEFAULT_PROGRESS_EVENT_INTERVAL: Long = 40 //25fps

        fun newInstance(context: Context, id: Int): AwesomePlayer {
            val builder = Builder(context)
            return AwesomePlayer(context, id, builder)
        }
    }

    private var progressEventInterval: Long = DEFAULT_PROGRESS_EVENT_INTERVAL

    var playerView: PlayerView? = null
        set(value) {
            if (field != null) {
                SLog.d("Nulling old player")
                field?.player = null
            }
            if (value != null) {
                SLog.d("setting player to this view")
                value.player = null
                value.player = this
            }
            field = value

        }

    /**
     * Set to true only by release; canReuse reads it so that a released player is never handed out
     * again.
     */
    var isReleased = false
        private set

    /**
     * Only the most recently added external listener is kept here; listeners added before it stay
     * registered but detachListener can no longer remove them.
     */
    private var listener: Player.EventListener? = null

    init {
        // Registered through super.addListener so that it is not stored in listener and
        // detachListener never removes it.
        super.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                // Pausing at STATE_ENDED clears playWhenReady, so seeking back after the end does
                // not resume playback by itself.
                if (playbackState == STATE_ENDED) {
                    pause()
                }
                onStateChanged(playWhenReady, playbackState)
            }

            override fun onPositionDiscontinuity(reason: Int) {

            }
        })
    }

    /**
     * The tick loop lasts only while isPlaying is true: each call notifies and then posts the next
     * tick, and the first call made while not playing ends the chain. A seek made while paused
     * therefore notifies no one.
     */
    private fun dispatchProgress(fromSeek: Boolean) {
        if (isPlaying) {
            progressListeners.forEach {
                it.onProgress(getTimelinePosition(), fromSeek)
            }
            progressHandler.postDelayed(progressRun, progressEventInterval)
        }
    }

    private fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (isPlaying) {
            progressHandler.post(progressRun)
        } else {
            progressHandler.removeCallbacks(progressRun)
        }
    }

    // progress updates

    interface ProgressListener {
        fun onProgress(timelinePosition: Long, fromSeek: Boolean)
    }

    private val progressListeners: ArrayList<ProgressListener> = ArrayList()
    /**
     * Handler() binds to the Looper of the thread that builds the player, so that thread needs a
     * Looper, and ticks and listener calls run on it.
     */
    private val progressHandler = Handler()
    private val progressRun = Runnable {
        dispatchProgress(false)
    }

    fun addProgressListener(listener: ProgressListener) {
        progressListeners.add(listener)
    }

    fun removeProgressListener(listener: ProgressListener) {
        progressListeners.remove(listener)
    }

    fun clearProgressListeners() {
        progressListeners.clear()
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        // The pending tick is removed before the immediate dispatch, so regular ticks are timed
        // again from the moment of the seek.
        super.seekTo(windowIndex, positionMs)
        progressHandler.removeCallbacks(progressRun)
        dispatchProgress(true)
    }

    fun attach(toPlayerView: PlayerView) {
        // With this false, the view clears its last frame when the player is reset instead of
        // keeping it on screen.
        toPlayerView.setKeepContentOnPlayerReset(false)
        if (playerView != null && playerView != toPlayerView) { //detaches if it already has a player view
            // Passing false keeps the tracked event listener registered while the player moves to
            // another view.
            detach(false)
        }
        playerView = toPlayerView
    }

    fun detach(detachListener: Boolean = true) {
        if (detachListener) {
            detachListener()
        }
        SLog.d("AwesomePlayer - detach $id")
        playerView = null
    }

    override fun addListener(listener: Player.EventListener) {
        super.addListener(listener)
        this.listener = listener
    }

    private fun detachListener() {
        this.listener?.apply {
            removeListener(this)
            this@AwesomePlayer.listener = null
        }
    }

    /**
     * Both checks are needed because another player may have taken over the view; in that case
     * this player counts as unattached even though playerView is still set.
     */
    val isAttached get(): Boolean = playerView != null && (playerView!!.player == this)

    fun canReuse(): Boolean {
        return !isAttached && !isReleased
    }

    override fun stop(reset: Boolean) {
        super.stop(reset)
        // Pending ticks are dropped so that no progress reaches listeners after a stop.
        progressHandler.removeCallbacks(progressRun)
    }

    override fun release() {
        // The flag is set before the underlying release, so canReuse already reports false while
        // teardown runs.
        isReleased = true
        super.release()
        playerView = null
        detachListener()
        progressHandler.removeCallbacks(progressRun)
    }

}
