/*
 * Keeps one saved message draft in its own private preferences file. It holds a hasDraft flag,
 * which defaults to false, plus mediaType, text and sharedWith strings, which default to empty,
 * each keyed by its property name.
 */
package com.tormedex.msgdrops.framework.project.prefs.usecase

import android.content.Context
import android.content.SharedPreferences
import com.tormedex.msgdrops.framework.project.prefs.DelegatedPreferences
import com.tormedex.msgdrops.main.App

class MessageDraftPrefs private constructor() {

    companion object {
        val instance: MessageDraftPrefs = MessageDraftPrefs()
        @JvmName("getMessageDraftPrefs") fun getInstance() = instance
    }

    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences(
            "${App.instance.packageName}.MessageDraftPrefs",
            Context.MODE_PRIVATE
        )
    }

    var hasDraft: Boolean by DelegatedPreferences(prefs, false)
    var mediaType: String by DelegatedPreferences(prefs, "")
    var text: String by DelegatedPreferences(prefs, "")
    var sharedWith: String by DelegatedPreferences(prefs, "")

    /**
     * After the clear, every property reads back its default, so hasDraft is false and the strings
     * are empty.
     */
    fun clear() {
        hasDraft = false
        prefs.edit().clear().apply()
    }

}
