/*
 * Builds an ExoPlayer media source for a single URI, using this DataSource.Factory to load the
 * bytes. The source can optionally be wrapped so that it repeats.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.net.Uri
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

fun DataSource.Factory.buildMediaSource(
    uri: Uri,
    looping: Boolean = false,
    loopCount: Int = Int.MAX_VALUE,
    tag: Any? = null): MediaSource {

    // Constant-bitrate seeking lets the player seek in files that have no seek index by assuming
    // an even bitrate.
    val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)

    val videoSource = ProgressiveMediaSource.Factory(this, extractorsFactory).setTag(tag).createMediaSource(uri)

    if (looping) {
        // loopCount is read only on this path; with the default Int.MAX_VALUE the source repeats
        // for that many plays.
        return LoopingMediaSource(videoSource, loopCount)
    }
    return videoSource
}
