/*
 * Feeds JSON bodies shaped like the backend's snake_case answers to the toMessageDrop, page and
 * user parsers, and checks the model fields they fill. The cases cover renamed keys, nested
 * objects, unknown keys, missing keys that take defaults, explicit nulls and paging fields. The
 * expected JsonDataException is Moshi's, which shows the conversion goes through Moshi.
 */
package com.tormedex.msgdrops.framework

import com.tormedex.msgdrops.framework.project.extensions.data.toLocationsPage
import com.tormedex.msgdrops.framework.project.extensions.data.toMessageDrop
import com.tormedex.msgdrops.framework.project.extensions.data.toMessagePage
import com.tormedex.msgdrops.framework.project.extensions.data.toNotificationPage
import com.tormedex.msgdrops.framework.project.extensions.data.toUser
import com.squareup.moshi.JsonDataException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The JSON → model parsers on bodies shaped like the backend's. */
@RunWith(RobolectricTestRunner::class)
class ParsersTest {
    /**
     * The sample carries the message keys the backend sends plus an unknown "extra" key, and is
     * reused below as a page item.
     */
    private val message = """{"id":"m1","owner":{"uid":"u1","username":"alice","name":"Alice","photo_thumbnail_url":"t"},
        "text":"hi","category":"food","media":{"type":"photo","url":"https://x/p.jpg","thumbnail_url":null},
        "visibility":"followers","created_on":1700000000000,"updated_on":1700000000001,"expiration_date":0,
        "location":{"latitude":45.5,"longitude":-73.25},"state":"visible","shared_with":["bob"],
        "stats":{"pickup_count":3,"likes_count":2,"keepsake_count":1},"seen":true,"keepsaked":false,"liked":true,"extra":1}"""

    @Test
    fun messageKeysMapToFieldsAndUnknownKeysAreSkipped() {
        val drop = JSONObject(message).toMessageDrop()
        assertEquals("alice", drop.owner.username)
        // photo_thumbnail_url lands in owner.photoUrl.
        assertEquals("t", drop.owner.photoUrl)
        assertEquals("photo", drop.media!!.type)
        // An explicit null for thumbnail_url is kept as null, unlike an explicit null for text in
        // the next test.
        assertNull(drop.media!!.thumbnailUrl)
        assertEquals(1700000000000L, drop.createdOn)
        assertEquals(-73.25, drop.location.longitude, 0.0)
        assertEquals(listOf("bob"), drop.sharedWith)
        assertEquals(3, drop.stats.pickupCount)
        assertTrue(drop.liked)
        // canView has no key in the JSON, yet it is expected to be true for this sample.
        assertTrue(drop.canView)
    }

    @Test
    fun missingKeysTakeDefaultsAndAnExplicitNullForARequiredValueFails() {
        // With only an id given, every other field has to come from the model's defaults for the
        // parse to succeed.
        val drop = JSONObject("""{"id":"m2"}""").toMessageDrop()
        assertEquals("other", drop.category)
        assertEquals("public", drop.visibility)
        assertEquals("visible", drop.state)
        assertNull(drop.media)
        assertEquals(0.0, drop.location.latitude, 0.0)
        // A missing text falls back to its default, but an explicit null for it fails with
        // JsonDataException instead of giving null or the default.
        val thrown = runCatching { JSONObject("""{"id":"m3","text":null}""").toMessageDrop() }.exceptionOrNull()
        assertTrue(thrown is JsonDataException)
    }

    @Test
    fun pagesCarryTheirItems() {
        // page is read as a Long, hence the 2L.
        val page = JSONObject("""{"has_more":true,"items_per_page":30,"page":2,"items":[$message,{"id":"m9"}]}""").toMessagePage()
        assertTrue(page.has_more)
        assertEquals(2L, page.page)
        assertEquals(listOf("m1", "m9"), page.items.map { it.id })

        val notifications = JSONObject("""{"items":[{"id":"n1","uid":"u2","activity_type":"new_follower",
            "sender":{"uid":"u3","username":"carol"},"created_on":5,"seen":false,"message":null}]}""").toNotificationPage()
        val notification = notifications.items.single()
        assertEquals("new_follower", notification.activityType)
        assertEquals("carol", notification.sender.username)
        assertNull(notification.message)
        // has_more is absent from this body and defaults to false.
        assertFalse(notifications.has_more)

        val locations = JSONObject("""{"items":[{"latitude":1.5,"longitude":2.5}]}""").toLocationsPage()
        assertEquals(2.5, locations.items.single().longitude, 0.0)
    }

    @Test
    fun userCarriesItsProfileAndStats() {
        // The nested profile and its stats are parsed whole: the null email and bio stay null, and
        // followers_count comes back as a Long.
        val user = JSONObject("""{"uid":"u1","first_name":"Ann","last_name":"Lee","birth_date":86400000,"email":null,
            "gender":"female","verified":true,"profile":{"uid":"u1","username":"ann","bio":null,"following_me":true,
            "stats":{"messages_count":4,"following_count":5,"followers_count":6}}}""").toUser()
        assertEquals("Ann", user.firstName)
        assertNull(user.email)
        assertEquals("ann", user.profile.username)
        assertNull(user.profile.bio)
        assertTrue(user.profile.followingMe)
        assertEquals(6L, user.profile.stats.followersCount)
    }
}
