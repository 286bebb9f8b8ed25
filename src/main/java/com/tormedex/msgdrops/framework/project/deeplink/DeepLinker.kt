/*
 * Matches an incoming URI against the path of each DeepLink under any authority, then packs the
 * result into a Bundle. The UriMatcher is filled once in init, using each entry's ordinal as its
 * code, so buildBundle can map a match straight back through DeepLink.values().
 */
package com.tormedex.msgdrops.framework.project.deeplink

import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle

import com.tormedex.msgdrops.framework.generic.util.SLog

class DeepLinker {
    companion object {
        private const val AUTHORITY = "*"
        const val PATH_ID = "/*"

        const val KEY_LINK = "link"
        const val KEY_ID = "id"
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    init {
        addLinksToMatcher()
    }

    private fun addLinksToMatcher() {
        DeepLink.values().forEach {
            // HOME's null path registers an entry that matches a URI with no path segments.
            uriMatcher.addURI(
                AUTHORITY,
                it.path,
                it.ordinal
            )
        }
    }

    fun buildBundle(uri: Uri): Bundle {
        var index = uriMatcher.match(uri)
        var link = DeepLink.HOME
        // URIs that match nothing fall back to HOME, so the bundle always holds an index inside
        // the enum.
        if (index == UriMatcher.NO_MATCH) {
            index = link.ordinal
        } else {
            link = DeepLink.values()[index]
        }
        SLog.d("DEEP LINK: code=$index    link=$link  uri=$uri   id=${getLastPathSegment(uri)}")
        val bundle = Bundle()
        bundle.putInt(KEY_LINK, index)
        when (link) {
            DeepLink.PROFILE_OTHER -> {
                // For example, the path profile/abc stores the id abc.
                bundle.putString(KEY_ID, getLastPathSegment(uri))
            }
            DeepLink.MESSAGE -> {
                bundle.putString(KEY_ID, getLastPathSegment(uri))
            }
            else -> {
            }
        }
        return bundle
    }

    private fun Uri.getSegmentAt(index: Int): String {
        return pathSegments[index]
    }

    private fun getLastPathSegment(uri: Uri): String? {
        return uri.lastPathSegment
    }

}
