/*
 * Singleton store for the intro flag, which defaults to true, in a private file named after the
 * package plus ".AppPrefs"; clear() wipes that file.
 */
package com.tormedex.msgdrops.framework.project.prefs.usecase

import android.content.Context
import android.content.SharedPreferences
import com.tormedex.msgdrops.framework.project.prefs.DelegatedPreferences
import com.tormedex.msgdrops.main.App

class AppPrefs private constructor() {

    companion object {
        val instance: AppPrefs = AppPrefs()
        @JvmName("getAppPrefs") fun getInstance() = instance
    }

    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences("${App.instance.packageName}.AppPrefs", Context.MODE_PRIVATE)
    }

    /**
     * Passing prefs here forces the lazy value while the singleton is built, so App.instance must
     * already exist.
     */
    var showIntro: Boolean by DelegatedPreferences(prefs, true)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
