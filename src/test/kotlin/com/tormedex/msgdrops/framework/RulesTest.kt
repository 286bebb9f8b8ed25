/*
 * Checks the username, username tag, password and hashtag validators on accepted and refused
 * samples, and the UserPrefs and RegisterPrefs singletons before and after clearAllPreferences. It
 * also checks Utils.findFourthVertix on three corners, and that ObjectHolder's keys stay valid
 * after another object is extracted.
 */
package com.tormedex.msgdrops.framework

import com.tormedex.msgdrops.framework.generic.util.Utils
import com.tormedex.msgdrops.framework.project.auth.clearAllPreferences
import com.tormedex.msgdrops.framework.project.extensions.validateHashtag
import com.tormedex.msgdrops.framework.project.extensions.validatePassword
import com.tormedex.msgdrops.framework.project.extensions.validateUsername
import com.tormedex.msgdrops.framework.project.extensions.validateUsernameTag
import com.tormedex.msgdrops.framework.project.prefs.usecase.RegisterPrefs
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.framework.project.utils.ObjectHolder
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The input validators, the preferences (stored under the property's name) and the small utilities. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun usernamesPasswordsAndHashtagsAreValidated() {
        listOf("ab.c_d", "anna", "a1b2", "john.doe").forEach { assertTrue(it, it.validateUsername()) }
        // Refused: only three characters, a doubled dot or underscore, a dot at either end, digits
        // only, and a space.
        listOf("abc", "ab..cd", "ab__cd", ".abcd", "abcd.", "1234", "ab cd").forEach { assertFalse(it, it.validateUsername()) }
        assertTrue("@anna".validateUsernameTag())
        assertFalse("anna".validateUsernameTag())
        assertTrue("Passw0rd".validatePassword())
        // Each refused password differs from Passw0rd in one way: no upper case letter, no lower
        // case letter, no digit, only five characters, or a space.
        listOf("password1", "PASSWORD1", "Password", "Pa0rd", "Pass w0rd").forEach { assertFalse(it, it.validatePassword()) }
        assertTrue("#123".validateHashtag())
        assertFalse("#.abc".validateHashtag())
    }

    @Test
    fun preferencesPersistUnderThePropertyNameAndAreClearedOnLogout() {
        clearAllPreferences() // the prefs singletons outlive earlier tests in this JVM
        val user = UserPrefs.instance
        assertEquals("km", user.distanceUnit)
        user.distanceUnit = "mile"
        // The value is read back from the raw SharedPreferences under the key distanceUnit, the
        // property's own name.
        assertEquals("mile", user.prefs.getString("distanceUnit", null))

        user.addShareWithUsername("bob")
        user.addShareWithUsername("carol")
        // Adding bob a second time leaves the comma-joined list unchanged.
        user.addShareWithUsername("bob")
        assertEquals("bob,carol", user.shareWithUsernames)
        assertTrue(user.hasShareWithUsername("carol"))
        assertFalse(user.hasShareWithUsername(""))

        val register = RegisterPrefs.getInstance()
        register.username = "ann"
        register.providerId = "google.com"
        register.birthDate = 86400000L
        // toRegisterInfo copies the stored fields, here username, provider and birth date, into a
        // RegisterInfo.
        val info = register.toRegisterInfo()
        assertEquals("ann", info.username)
        assertEquals("google.com", info.providerId)
        assertEquals(86400000L, info.birthDate)

        // After clearing, reads fall back to their defaults: km, and empty strings for the list
        // and the username.
        clearAllPreferences()
        assertEquals("km", user.distanceUnit)
        assertEquals("", user.shareWithUsernames)
        assertEquals("", register.username)
    }

    @Test
    fun theFourthCornerIsFoundForRealCoordinates() {
        // The right angle is at the second point.
        val corner = Utils.findFourthVertix(LatLng(32.1, 35.1), LatLng(32.2, 35.3), LatLng(32.0, 35.4))!!
        assertEquals(31.9, corner.latitude, 1e-9)
        assertEquals(35.2, corner.longitude, 1e-9)
    }

    @Test
    fun heldObjectsKeepTheirDefaultKeysAfterAnExtract() {
        // The shared list is emptied first so that objects held by earlier tests play no part in
        // the keys handed out.
        ObjectHolder.list.clear()
        ObjectHolder.put("a")
        val second = ObjectHolder.put("b")
        ObjectHolder.extract<String>(0)
        ObjectHolder.put("c")
        // After key 0 is extracted and c is added, the key returned for b must still find b, not c
        // or nothing.
        assertEquals("b", ObjectHolder.extract<String>(second))
    }
}

