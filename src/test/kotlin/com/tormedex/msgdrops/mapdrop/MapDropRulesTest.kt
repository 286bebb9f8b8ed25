/*
 * Checks two rules by their outputs: which drops canShowOnMap lets onto the map under the "all"
 * and "unread" filters, and how the cluster sheet sorts a set of drops into sections. setUp signs
 * up a new user with FirebaseAuth and keeps its uid, so the drop helper can mark drops as the
 * user's own. The helper places each drop a given number of meters north of HOME. The sheet test
 * must set the last known location before the sheet is built, then scroll through its list to read
 * every row.
 */
package com.tormedex.msgdrops.mapdrop

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng as GLatLng
import com.google.firebase.auth.FirebaseAuth
import com.google.maps.android.SphericalUtil
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.detail.uniqueName
import com.tormedex.msgdrops.framework.project.extensions.data.canShowOnMap
import com.tormedex.msgdrops.framework.project.model.LatLng
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.Owner
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.MessageClusterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** The rules the map and the cluster sheet rest on: which drops show, and pickup versus tracking. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MapDropRulesTest {

    /**
     * Set in setUp; drops whose owner is this uid count as the signed-in user's own.
     */
    private lateinit var myUid: String

    @Before
    fun setUp() {
        // Sign-up completes through a callback, so the flag is polled with waitFor, which runs the
        // main looper until the listener has fired.
        var done = false
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("${uniqueName("ann")}@example.com", "secret-ann")
            .addOnCompleteListener { done = true }
        waitFor("sign-up") { done }
        // Read only after sign-up has finished, when a current user exists.
        myUid = FirebaseAuth.getInstance().currentUser!!.uid
    }

    /**
     * Defaults give a drop that is someone else's, unread, viewable and created at time 0, so each
     * call changes only what its case tests.
     */
    private fun drop(id: String, metersNorth: Double = 0.0, owner: String = "bob-uid", seen: Boolean = false,
                     createdOn: Long = 0L, canView: Boolean = true): MessageDrop {
        // Heading 0.0 is due north, so metersNorth = 300.0 gives a point about 300 m north of
        // HOME, roughly 0.0027 degrees of latitude.
        val at = SphericalUtil.computeOffset(GLatLng(HOME_LAT, HOME_LNG), metersNorth, 0.0)
        return MessageDrop(id = id, owner = Owner(uid = owner), location = LatLng(at.latitude, at.longitude),
            seen = seen, createdOn = createdOn, canView = canView)
    }

    @Test
    fun mapFilterShowsUnreadTrackedAndRecentOwnDrops() {
        val prefs = UserPrefs.getInstance()
        // Under "all", a read drop still shows, but a drop with canView false does not.
        prefs.messagesFilter = "all"
        assertTrue(drop("read", seen = true).canShowOnMap())
        assertFalse(drop("hidden", canView = false).canShowOnMap())

        // Under "unread", a read drop is hidden unless its id matches lastTrackingMessageId or it
        // is the user's own and was created just now; an own drop stamped 1 ms after the epoch
        // stays hidden.
        prefs.messagesFilter = "unread"
        assertTrue(drop("unread").canShowOnMap())
        assertFalse(drop("read", seen = true).canShowOnMap())
        prefs.lastTrackingMessageId = "tracked"
        assertTrue(drop("tracked", seen = true).canShowOnMap())
        assertTrue(drop("mine-now", owner = myUid, seen = true, createdOn = System.currentTimeMillis()).canShowOnMap())
        assertFalse(drop("mine-old", owner = myUid, seen = true, createdOn = 1L).canShowOnMap())
    }

    @Test
    fun clusterSheetSplitsPickupTrackMineAndRead() {
        // Set before the sheet is built so it has a position to measure each drop against; the
        // drops sit 5, 10, 20 and 300 m from it.
        App.instance.setLastKnownLocation(location(HOME_LAT, HOME_LNG))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        val sheet = MessageClusterFragment.newInstance(
            drop("near", 10.0), drop("edge", 20.0), drop("far", 300.0),
            drop("mine", 5.0, owner = myUid), drop("read", 5.0, seen = true))
        sheet.show(activity.supportFragmentManager, "cluster")
        waitFor("the cluster sheet") { sheet.view != null }
        val rv = sheet.binding.rv
        waitFor("the rows") { rv.childCount > 0 }
        val texts = mutableListOf<String>()
        // Only rows on screen get views, so each position is scrolled to and the looper run for 50
        // ms (the condition is never true) before its texts are read; a row still without a view
        // is skipped.
        for (position in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(position)
            idleFor({ false }, 50)
            rv.findViewHolderForAdapterPosition(position)?.itemView?.descendants()?.filterIsInstance<TextView>()
                ?.forEach { texts.add(it.text.toString()) }
        }
        val sections = listOf(R.string.pick_up_now, R.string.track, R.string.my_messages, R.string.already_read)
            .map { activity.getString(it) }
        // The four section titles must each appear, once and in this order.
        assertEquals(sections, texts.filter { it in sections })
        // Header rows read like "2 messages"; their leading numbers must add up to 5, the number
        // of drops given, so each drop lands in exactly one section.
        val counts = texts.filter { it.endsWith("messages") && it.first().isDigit() }
        assertEquals(5, counts.sumOf { it.substringBefore(' ').toInt() })
        // Destroyed, so a later night-mode change does not recreate it without a location.
        controller.destroy()
    }
}
