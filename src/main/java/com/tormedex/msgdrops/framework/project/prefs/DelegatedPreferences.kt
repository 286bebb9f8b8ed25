/*
 * Stores typed values in SharedPreferences through Kotlin property delegation, keyed by the
 * delegated property's name. Reads pick the typed getter from the default value's runtime type,
 * and writes pick the typed putter from the new value's type.
 */
package com.tormedex.msgdrops.framework.project.prefs

import android.content.SharedPreferences
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
class DelegatedPreferences<T>(
    val prefs: SharedPreferences, private val defaultValue: T
) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getPreference(property.name, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = setPreference(property.name, value)

    /**
     * Only Boolean, Int, Long, Float and String are handled; any other type throws
     * IllegalArgumentException.
     */
    private fun getPreference(key: String, defaultValue: T): T = when (defaultValue) {
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Int -> prefs.getInt(key, defaultValue)
        is Long -> prefs.getLong(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        is String -> prefs.getString(key, defaultValue)!!
        else -> throw IllegalArgumentException()
    } as T

    /**
     * Each write opens its own editor and saves it with apply(), which writes to disk
     * asynchronously.
     */
    private fun setPreference(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is String -> putString(key, value)
            else -> throw IllegalArgumentException()
        }.apply()
    }
}
