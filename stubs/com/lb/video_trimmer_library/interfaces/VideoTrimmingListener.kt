// Stand-in for video_trimmer_library's VideoTrimmingListener (the library is not served by any
// registry here): what BaseVideoTrimmerView reports to its host.
package com.lb.video_trimmer_library.interfaces

import android.net.Uri

interface VideoTrimmingListener {
    fun onVideoPrepared()

    fun onTrimStarted()

    /** uri is the trimmed file's uri, or null when the trim failed. */
    fun onFinishedTrimming(uri: Uri?)

    fun onErrorWhileViewingVideo(what: Int, extra: Int)
}
