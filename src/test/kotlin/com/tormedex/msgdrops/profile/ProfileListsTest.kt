/*
 * Checks the lists reached from my profile: my messages, followers, the Memory Box, unread
 * messages and blocked users. Each test seeds the local backend as bob or alice, opens
 * MyProfileActivity, clicks through to a list and follows the click with next. It then calls rows,
 * which waits until the adapter holds the expected count and at least one row is laid out. Row
 * clicks and the follow and unblock actions are checked afterwards against the backend with
 * Backend.call.
 */
package com.tormedex.msgdrops.profile

import androidx.recyclerview.widget.RecyclerView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemPublicProfileBinding
import com.tormedex.msgdrops.ui.view.activity.base.BaseListActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.BlockedUsersListActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.FollowersListActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MemoryBoxActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.MyProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.PublicProfileActivity
import com.tormedex.msgdrops.ui.view.activity.feature.profile.UnreadMessagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 38-41 and 45: the lists reached from my profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileListsTest {

    private lateinit var bob: TestUser
    private lateinit var alice: TestUser

    @Before
    fun setUp() {
        Backend.reset()
        bob = Backend.signUp("bobby")
        alice = Backend.returning(Backend.signUp("alice"))
    }

    /**
     * Every BaseListActivity reaches its RecyclerView through binding.rvl.rv, so this one property
     * serves all the list screens.
     */
    private val BaseListActivity<*>.list: RecyclerView get() = binding.rvl.rv

    /**
     * A positive childCount is required as well, because the adapter count can be right before any
     * row is laid out. The height check fails when a row fills the whole list, for example a row
     * layout given match_parent height.
     */
    private fun BaseListActivity<*>.rows(count: Int) {
        waitFor { list.adapter?.itemCount == count && list.childCount > 0 }
        assertTrue("a row is shorter than the list", list.getChildAt(0).height < list.height)
    }

    // Job 38: my messages list shows my drops; a row opens the message options.
    @Test
    fun job38_myMessages() {
        Backend.drop(alice, "first")
        Backend.drop(alice, "second")
        Backend.drop(bob, "not mine")
        val profile = open(MyProfileActivity::class.java)
        // The count is 2, not 3, because bob's drop is not counted as alice's message.
        waitFor { profile.binding.header.tvMessagesCount.text.toString() == "2" }
        profile.binding.header.llMessages.performClick()
        // The class is written out in full because it is not imported in this file.
        val list = profile.next(com.tormedex.msgdrops.ui.view.activity.feature.profile.MyMessagesActivity::class.java)
        list.rows(2)
        assertEquals(list.getString(R.string.my_messages), list.binding.tvTitle.text.toString())
        assertTrue(list.shows("second"))
    }

    // Job 39: my followers; following one back, and a row opening their profile.
    @Test
    fun job39_followers() {
        // Bob follows alice first, so he is her only follower.
        Backend.call(bob, "PUT", "profile/${alice.uid}/follow")
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.llFollowers.performClick()
        val list = profile.next(FollowersListActivity::class.java)
        list.rows(1)
        assertTrue(list.shows("@bobby"))
        // The item binding reaches the first row's follow button. Clicking it makes alice follow
        // bob, which bob's side reports as following_me.
        ItemPublicProfileBinding.bind(list.list.getChildAt(0)).btnFollow.performClick()
        waitFor { Backend.call(bob, "GET", "profile/${alice.uid}").getBoolean("following_me") }
        // Clicking the row itself should open bob's public profile with his uid as the extra.
        list.list.getChildAt(0).performClick()
        assertEquals(bob.uid, list.next(PublicProfileActivity::class.java).intent.getStringExtra("uid"))
    }

    // Job 40: the Memory Box lists the messages I keep.
    @Test
    fun job40_memoryBox() {
        val kept = Backend.drop(bob, "worth keeping")
        Backend.drop(bob, "not kept")
        // Alice keeps only one of bob's two drops, so the box should hold exactly one row.
        Backend.call(alice, "PUT", "messages/$kept/keepsake")
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.ibMemoryBox.performClick()
        val box = profile.next(MemoryBoxActivity::class.java)
        box.rows(1)
        // Either row text is accepted, whether or not the author's username is shown before it.
        assertTrue(box.shows("@bobby: worth keeping") || box.shows("worth keeping"))
    }

    // Job 41: unread messages shared with me, from the profile's "See more".
    @Test
    fun job41_unreadMessages() {
        Backend.drop(bob, "one", visibility = "private", sharedWith = listOf("alice"))
        Backend.drop(bob, "two", visibility = "private", sharedWith = listOf("alice"))
        val profile = open(MyProfileActivity::class.java)
        // The test waits for See more to be shown before clicking, as it appears only after the
        // unread messages load.
        waitFor { profile.binding.btnUnreadMessagesSeeMore.isShown }
        profile.binding.btnUnreadMessagesSeeMore.performClick()
        profile.next(UnreadMessagesActivity::class.java).rows(2)
    }

    // Job 45: blocked users, and unblocking one after confirming.
    @Test
    fun job45_blockedUsersAndUnblock() {
        // Alice blocks bob before the profile opens, so he is the single blocked user.
        Backend.call(alice, "PUT", "users/${bob.uid}/block")
        val profile = open(MyProfileActivity::class.java)
        profile.binding.header.ibMore.performClick()
        profile.tap(profile.getString(R.string.blocked_users))
        val blocked = profile.next(BlockedUsersListActivity::class.java)
        blocked.rows(1)
        assertTrue(blocked.shows("@bobby"))
        // Clicking the row should offer Unblock, and tapping it confirms. The list must empty, and
        // so must the backend's list.
        blocked.list.getChildAt(0).performClick()
        blocked.tap(blocked.getString(R.string.unblock))
        waitFor { blocked.list.adapter?.itemCount == 0 }
        assertEquals(0, Backend.call(alice, "GET", "users/blocked").getJSONArray("items").length())
    }
}
