/*
 * Singleton store for the uid and notification token in a private file named after the package
 * plus ".ProfilePrefs", both defaulting to an empty string.
 */
package com.tormedex.msgdrops.framework.project.prefs.usecase

import android.content.Context
import android.content.SharedPreferences
import com.tormedex.msgdrops.framework.project.prefs.DelegatedPreferences
import com.tormedex.msgdrops.main.App

class ProfilePrefs private constructor() {

    companion object {
        val instance: ProfilePrefs = ProfilePrefs()
        @JvmName("getProfilePrefs") fun getInstance() = instance
    }

    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences("${App.instance.packageName}.ProfilePrefs", Context.MODE_PRIVATE)
    }

    var uid: String by DelegatedPreferences(prefs, "")
    var notificationToken: String by DelegatedPreferences(prefs, "")

    /**
     * Removes both keys asynchronously through apply(); later reads return empty strings.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
