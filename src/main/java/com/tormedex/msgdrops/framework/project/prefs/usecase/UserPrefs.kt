/*
 * Keeps per-user settings in one process-wide object backed by a private SharedPreferences file.
 * Each property is delegated to DelegatedPreferences over that file with its own default. The list
 * of people to share with is stored as one comma-joined string.
 */
package com.tormedex.msgdrops.framework.project.prefs.usecase

import android.content.Context
import android.content.SharedPreferences
import com.tormedex.msgdrops.framework.project.prefs.DelegatedPreferences
import com.tormedex.msgdrops.main.App

/**
 * The private constructor leaves the companion's instance as the only object of this class.
 */
class UserPrefs private constructor() {
    companion object {
        @JvmField val instance = UserPrefs()
        fun getInstance(): UserPrefs = instance
    }

    /**
     * The delegates below take prefs as an argument, so this lazy value is forced while the
     * instance is being built, and App.instance must already exist by then. The file is named
     * after the package, as <packageName>.UserPrefs.
     */
    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences("${App.instance.packageName}.UserPrefs", Context.MODE_PRIVATE)
    }

    // Timestamp for first login
    var firstLoginTimestamp: Long by DelegatedPreferences(prefs, 0L)

    var showShareAppDialog: Boolean by DelegatedPreferences(prefs, true)

    // Does user logged in?
    var isLoggedIn: Boolean by DelegatedPreferences(prefs, false)

    var themeMode: String by DelegatedPreferences(prefs, "realtime")

    // Messages filter
    var messagesFilter: String by DelegatedPreferences(prefs, "all")

    // Get distance unit
    var distanceUnit: String by DelegatedPreferences(prefs, "km")

    // Mute message preview
    var mutePreview: Boolean by DelegatedPreferences(prefs, false)

    var lastNotificationTimestamp: Long by DelegatedPreferences(prefs, 0L)

    var shareWithUsernames: String by DelegatedPreferences(prefs, "")

    var createCategory: String by DelegatedPreferences(prefs, "")

    var createVisibility: String by DelegatedPreferences(prefs, "")

    var lastTrackingMessageId: String by DelegatedPreferences(prefs, "")

    var isLocationTracking: Boolean by DelegatedPreferences(prefs, true)

    var resetMessagesCache: Boolean by DelegatedPreferences(prefs, false)

    var showDropBtnTooltip: Boolean by DelegatedPreferences(prefs, true)

    var showSaveMemoryBoxTooltip: Boolean by DelegatedPreferences(prefs, true)


    // Clear all prefs
    fun clear() { prefs.edit().clear().apply() }

    /**
     * 判斷分享清單中是否已有對方。
     */
    fun hasShareWithUsername(username: String): Boolean {
        // A blank value gives an empty list rather than a list holding one empty string. For
        // example, "ann,bob" splits to [ann, bob], and only an exact name matches.
        val sharedList = if (shareWithUsernames.isNotBlank()) shareWithUsernames.split(",").toMutableList() else mutableListOf()
        return sharedList.contains(username)
    }

    /**
     * 新增分享對象（以逗號分隔存入 SharedPref）。
     */
    fun addShareWithUsername(username: String) {
        val sharedList = if (shareWithUsernames.isNotBlank()) shareWithUsernames.split(",").toMutableList() else mutableListOf()
        // Adding bob to "ann" stores "ann,bob". A name that is already present causes no write.
        if (!sharedList.contains(username)) {
            sharedList.add(username)
            shareWithUsernames = sharedList.joinToString(",")
        }
    }

}
