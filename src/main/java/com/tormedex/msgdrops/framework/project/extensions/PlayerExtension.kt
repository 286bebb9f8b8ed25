/*
 * Adds ExoPlayer and PlayerView helpers: loading a URL, Uri or MediaItem through a progressive
 * source backed by the app's player cache, binding a pooled player to a view, and play/pause
 * controls on a nullable Player. The timeline helpers treat a multi-window timeline as one
 * continuous span. getTimelinePosition and getTimelineDuration add up window durations, and
 * seekToTimelinePosition splits a span position back into a window index and an offset, so values
 * from one can be passed to the other. Every Player? helper does nothing, or returns false or 0,
 * when the receiver is null.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.net.Uri
import android.widget.ImageView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.player.getPlayerPool
import com.tormedex.msgdrops.main.App
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView

fun SimpleExoPlayer.play(url: String, playWhenReady: Boolean = true) = play(Uri.parse(url), playWhenReady)
fun SimpleExoPlayer.play(uri: Uri, playWhenReady: Boolean = true){
    val item = MediaItem.fromUri(uri)
    play(item, playWhenReady)
}
/**
 * Replaces the player's current source rather than queuing, so each call starts a fresh single
 * item read through App.instance.playerCache.
 */
fun SimpleExoPlayer.play(mediaItem: MediaItem, playWhenReady: Boolean = true) {
    val factory = ProgressiveMediaSource.Factory(
        App.instance.playerCache
    )
    val source = factory.createMediaSource(mediaItem)
    setMediaSource(source)
    // playWhenReady is set before prepare so that, when requested, playback starts as soon as the
    // new source is ready; prepare is what starts loading it.
    playWhenReadyPerform(playWhenReady)
    prepare()
}

fun PlayerView.setPlayerById(playerId: Int) {
    // If the pool has no player for this id, nothing is attached and the view keeps whatever it
    // had.
    val awesomePlayer = getPlayerPool().getPlayerById(playerId)
    SLog.d("setPlayerById  $playerId")
    awesomePlayer?.attach(this)
}

/**
 * Returns the view with id exo_artwork from this PlayerView's layout, or null if the layout has
 * none.
 */
fun PlayerView.getWatermarkImageView() = findViewById<ImageView>(R.id.exo_artwork)

// Additional KTX extension methods
fun Player?.play() = playWhenReadyPerform(true)

fun Player?.pause() = playWhenReadyPerform(false)

/**
 * While buffering with playWhenReady already true, isPlaying is false, so a toggle sets
 * playWhenReady to true again instead of pausing.
 */
fun Player?.togglePlay() = playWhenReadyPerform(!isPlaying())

/**
 * Counts as playing only when playback was requested and the player is READY; buffering, idle and
 * ended all give false.
 */
fun Player?.isPlaying() = if (this == null) false else (playWhenReady && playbackState == Player.STATE_READY)

fun Player?.isReady() = if (this == null) false else (playbackState == Player.STATE_READY)

fun Player?.playWhenReadyPerform(playWhenReady: Boolean) {
    this?.apply {
        this.playWhenReady = playWhenReady
        val playbackState = this.playbackState
    }
}

/**
 * Example with windows of 10000, 5000 and 8000 ms and position 12000: the first window is passed,
 * leaving 2000, and the call becomes seekTo(1, 2000).
 */
fun Player?.seekToTimelinePosition(timelinePosition: Long) {
    var position = timelinePosition
    this?.apply {
        val timeline = currentTimeline
        var windowIndex = currentWindowIndex
        // With zero or one window, the position is used as-is within the current window.
        if (timeline.isEmpty || timeline.windowCount <= 1) {
            seekTo(windowIndex, position)
        } else {
            var windowPositionMs: Long
            val windowCount = timeline.windowCount
            val window = Timeline.Window()
            windowIndex = 0
            while (true) {
                windowPositionMs = timeline.getWindow(windowIndex, window).durationMs
                if (position < windowPositionMs) {
                    break
                }
                // Past the total length, for example at 30000 in the example above, the seek lands
                // at the end of the last window, seekTo(2, 8000).
                if (windowIndex == windowCount - 1) {
                    // Clamp to the end of the last window.
                    position = windowPositionMs
                    break
                }
                position -= windowPositionMs
                windowIndex++
            }
            seekTo(windowIndex, position)
        }
    }
}

/**
 * Sums the durations of all windows, for example 10000 + 5000 + 8000 = 23000; a null player or an
 * empty timeline gives 0.
 */
fun Player?.getTimelineDuration(): Long {
    this?.apply {
        val timeline = currentTimeline
        if (!timeline.isEmpty) {
            var totalDuration = 0L
            val window = Timeline.Window()
            for (index in 0 until timeline.windowCount) {
                totalDuration += timeline.getWindow(index, window).durationMs
            }
            return totalDuration
        }
    }
    return 0L
}

/**
 * Adds the durations of every window before the current one to the position inside it. In window 1
 * at 2000 ms of the example above, this gives 12000, the value seekToTimelinePosition takes back.
 */
fun Player?.getTimelinePosition(): Long {
    val position = this?.run {
        val timeline = currentTimeline
        var position = currentPosition
        val currentWindowIndex = currentWindowIndex
        if (!timeline.isEmpty && timeline.windowCount > 1) {
            val window = Timeline.Window()
            var i = 0
            while (i < currentWindowIndex) {
                position += timeline.getWindow(i, window).durationMs
                i++
            }
        }
        position
    } ?: 0L
    return position
}
