/*
 * Picks the app's day or night appearance from the themeMode user preference and applies it
 * through AppCompatDelegate's default night mode. The "realtime" mode uses the device clock, and
 * any unrecognised mode changes nothing.
 */
package com.tormedex.msgdrops.framework.project.extensions

import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.main.App

import java.util.Calendar

fun isNightTime(): Boolean {
    val c = Calendar.getInstance()
    val timeOfDay = c.get(Calendar.HOUR_OF_DAY)
    // Night runs from 18:00 to 05:59, so 17:59 counts as day and 18:00 as night.
    return timeOfDay < 6 || timeOfDay >= 18
}

fun applyTheme() {
    when (UserPrefs.instance.themeMode) {
        "day" -> applyDayTheme()
        "night" -> applyNightTheme()
        "realtime" -> if (isNightTime()) applyNightTheme() else applyDayTheme()
    }
}

fun applyNightTheme() {
    SLog.d("Bravo six, going dark! 111")
    App.instance.apply {
        // The toast shows only when the app is not already in night mode, but night mode is set
        // again either way.
        if (!isNightMode()) {
            SLog.d("Bravo six, going dark! 222")
            Toast.makeText(this, "Bravo six, going dark!", Toast.LENGTH_LONG).show()
        }
    }
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
}

fun applyDayTheme() {
    // The day theme is applied only when App reports night mode; otherwise the current setting is
    // left as it is.
    if (App.instance.isNightMode()) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
