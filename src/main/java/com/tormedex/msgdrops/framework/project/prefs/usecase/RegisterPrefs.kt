/*
 * Keeps registration form data in one private SharedPreferences file through a single shared
 * instance. Each property is delegated to DelegatedPreferences over that same file with the
 * default shown, and clear() empties the file.
 */
package com.tormedex.msgdrops.framework.project.prefs.usecase

import android.content.SharedPreferences

import com.tormedex.msgdrops.framework.project.model.RegisterInfo
import com.tormedex.msgdrops.framework.project.model.User
import com.tormedex.msgdrops.framework.project.prefs.DelegatedPreferences
import com.tormedex.msgdrops.main.App

class RegisterPrefs private constructor(){
    /**
     * Mode 0 is MODE_PRIVATE. The delegates below read prefs while the instance is built, so this
     * lazy value is created at construction.
     */
    val prefs: SharedPreferences by lazy {
        App.instance.getSharedPreferences(App.instance.packageName + ".RegisterPrefs", 0)
    }

    var countryCode by DelegatedPreferences(prefs, "")
    var phoneNumber by DelegatedPreferences(prefs, "")
    var isAgreeWithTos by DelegatedPreferences(prefs, false)

    var email by DelegatedPreferences(prefs, "")

    var username by DelegatedPreferences(prefs, "")
    var firstName by DelegatedPreferences(prefs, "")
    var lastName by DelegatedPreferences(prefs, "")
    var photoUrl by DelegatedPreferences(prefs, "")
    var password by DelegatedPreferences(prefs, "")
    var birthDate by DelegatedPreferences(prefs, 0L)
    var gender by DelegatedPreferences(prefs, "")

    var providerId by DelegatedPreferences(prefs, "")
    var providerUserId by DelegatedPreferences(prefs, "")
    var providerAccessToken by DelegatedPreferences(prefs, "")


    /**
     * Removes every key, including phone, email, password and terms fields that toRegisterInfo
     * leaves out; apply() writes in the background.
     */
    fun clear() = prefs.edit().clear().apply()


    fun toRegisterInfo() = RegisterInfo(
        username,
        firstName,
        lastName,
        photoUrl,
        gender,
        birthDate,
        providerId,
        providerUserId,
        providerAccessToken
    )

    /**
     * A null photoUrl becomes an empty string. Provider, phone and email fields keep their values.
     */
    fun updateInfo(it: User) {
        firstName = it.firstName
        lastName = it.lastName
        username = it.profile.username
        photoUrl = it.profile.photoUrl.orEmpty()
        birthDate = it.birthDate
        gender = it.gender
    }

    companion object {
        const val BY_PHONE = 0
        const val BY_EMAIL = 1

        val instance = RegisterPrefs()
        /**
         * Renamed on the JVM because the instance property already produces a getInstance()
         * getter.
         */
        @JvmName("getRegisterPrefs") fun getInstance() = instance

        const val MALE = "male"
        const val FEMALE = "female"
        const val OTHER = "other"
    }
}
