/*
 * Runs the Room DAOs for messages, notifications and profiles against a fresh in-memory
 * AppDatabase for each test. It checks that whole objects, including the nested owner, media and
 * shared-with list, survive a round trip, and that the delete queries pick the right rows.
 */
package com.tormedex.msgdrops.framework

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.tormedex.msgdrops.framework.project.database.AppDatabase
import com.tormedex.msgdrops.framework.project.model.Media
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.Owner
import com.tormedex.msgdrops.framework.project.model.Profile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The DAO queries on the messages, notifications and users tables. */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    /**
     * Main-thread queries are allowed because runBlocking runs the suspend DAO calls on the test
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun drop(id: String, owner: String, createdOn: Long) =
        MessageDrop(id = id, owner = Owner(uid = owner, username = "$owner-name"), createdOn = createdOn)

    @Test
    fun messagesAreKeptWholeAndDeletedByOwnerAgeAndId() = runBlocking {
        val dao = db.messagesDao()
        dao.insertAll(listOf(drop("a", "u1", 100), drop("b", "u1", 200), drop("c", "u2", 300)))
        // Inserting id a again replaces the stored row instead of adding a second one, so its
        // text, list and media are read back from this insert.
        dao.insert(drop("a", "u1", 100).apply { text = "replaced"; sharedWith = mutableListOf("x", "y"); media = Media("video", "v.mp4") })
        val a = dao.get("a")
        assertEquals("replaced", a.text)
        assertEquals(listOf("x", "y"), a.sharedWith)
        assertEquals("video", a.media!!.type)
        assertEquals("u1-name", a.owner.username)
        assertNull(dao.get("b").media)

        // The cut-off includes the boundary: a at 100 and b at 200 are deleted, and c at 300
        // stays.
        dao.deleteOlderThan(200)
        assertEquals(listOf("c"), dao.getAll().map { it.id })
        dao.insertAll(listOf(drop("d", "u1", 400), drop("e", "u3", 500)))
        // Removes every u1 row, here d, leaving c of u2 and e of u3.
        dao.deleteAllFrom("u1")
        assertEquals(setOf("c", "e"), dao.getAll().map { it.id }.toSet())
        dao.delete("c")
        assertEquals(listOf("e"), dao.getAll().map { it.id })
    }

    @Test
    fun notificationsAndUsersAreFoundByTheirKeys() = runBlocking {
        val notifications = db.notificationsDao()
        notifications.insertAll(listOf(Notification(id = "n1", createdOn = 10, sender = Owner(uid = "s")), Notification(id = "n2", createdOn = 20)))
        assertEquals("s", notifications.get("n1").sender.uid)
        // As with messages, n1, created exactly at the cut-off of 10, is removed, and n2 at 20
        // stays.
        notifications.deleteOlderThan(10)
        assertEquals(listOf("n2"), notifications.getAll().map { it.id })

        val profiles = db.profilesDao()
        profiles.insert(Profile(uid = "u1", username = "ann"))
        assertEquals("u1", profiles.getByUsername("ann").uid)
    }
}
