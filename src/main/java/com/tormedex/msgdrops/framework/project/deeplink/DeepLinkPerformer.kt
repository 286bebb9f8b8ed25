/*
 * Reads a deep link bundle from the activity's intent URI or, failing that, from an entry stored
 * in ObjectHolder, then opens my profile, a public profile or a message's options. The bundle
 * carries the DeepLink ordinal and an id string, which the extension functions below read back.
 */
package com.tormedex.msgdrops.framework.project.deeplink

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tormedex.msgdrops.framework.project.api.parser.MessagesApiParser
import com.tormedex.msgdrops.framework.project.extensions.goToPublicProfileUsername
import com.tormedex.msgdrops.framework.project.extensions.data.showMessageOptions
import com.tormedex.msgdrops.framework.project.utils.ObjectHolder
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity

class DeepLinkPerformer(activity: AppCompatActivity) {
    init {
        val uri = activity.intent.data
        var bundle: Bundle? = null
        if (uri != null) {
            bundle = DeepLinker().buildBundle(uri)
        }
        // buildBundle never returns null, so the ObjectHolder fallback runs only when the intent
        // has no data URI.
        if (bundle == null) {
            // Without a link URI, take the bundle stored in ObjectHolder, if any
            bundle = ObjectHolder.list[1001] as Bundle?
            ObjectHolder.list.remove(1001)
        }
        if (bundle != null) {
            val link = bundle.toDeepLink()
            if (link != null) {
                // The id is empty for MY_PROFILE, because buildBundle stores KEY_ID only for
                // PROFILE_OTHER and MESSAGE.
                val id = bundle.toId()
                // HOME falls into the empty else branch, so it does nothing here.
                when (link) {
                    DeepLink.MY_PROFILE -> {
                        MyProfileActivity.start(activity)
                    }
                    DeepLink.PROFILE_OTHER -> {
                        activity.goToPublicProfileUsername(id)
                    }
                    DeepLink.MESSAGE -> {
                        val messageApi = MessagesApiParser()
                        messageApi.getMessage(activity, id, onDone = { message ->
                            message.showMessageOptions(activity, {})
                        }, onError = {
                        })
                    }
                    else -> {
                    }
                }
            }
        }
    }
}

internal fun Bundle.toDeepLink(): DeepLink? {
    val index = getInt(DeepLinker.KEY_LINK, -1)
    // The range check rejects a missing key (default -1) or an ordinal outside the enum; for
    // example, 3 maps to MESSAGE and 4 gives null.
    if (index > -1 && index < DeepLink.values().size) {
        return DeepLink.values()[index]
    }
    return null
}

private fun Bundle.getStringOrEmpty(key: String): String {
    // Returns "" when the key has no mapping, so callers never get null.
    return getString(key, "")
}

internal fun Bundle.toId(): String {
    return getStringOrEmpty(DeepLinker.KEY_ID)
}
