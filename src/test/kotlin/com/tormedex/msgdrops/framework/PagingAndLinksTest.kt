/*
 * Drives ItemsPaginationManager through a listener that serves fixed pages and records every
 * request and callback, then checks which DeepLink and id DeepLinker gives for each path. Every
 * page request is answered at once, so the recorded lists and counts can be read right after each
 * call.
 */
package com.tormedex.msgdrops.framework

import android.net.Uri
import com.tormedex.msgdrops.framework.project.deeplink.DeepLink
import com.tormedex.msgdrops.framework.project.deeplink.DeepLinker
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.pagination.ItemsPaginationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Page-by-page loading (1-based pages, more pages while a page is full) and the deep-link parser. */
@RunWith(RobolectricTestRunner::class)
class PagingAndLinksTest {
    private class IntPage(items: List<Int>) : Page<Int>(items = items)

    /**
     * Page n is list n − 1; past the end the load answers null, which the manager treats as a
     * failed load.
     */
    private class Recorder(private val pages: List<List<Int>>) : ItemsPaginationManager.Listener<Int> {
        val requests = mutableListOf<Pair<Int, Int>>()
        val populated = mutableListOf<List<Int>>()
        val added = mutableListOf<List<Int>>()
        override fun populate(items: List<Int>) { populated += items }
        override fun onItemsAdded(items: List<Int>) { added += items }
        override fun load(nPage: Int, nItems: Int, listener: (page: Page<Int>?) -> Unit) {
            requests += nPage to nItems
            listener(pages.getOrNull(nPage - 1)?.let { IntPage(it) })
        }
    }

    @Test
    fun fullPagesAskForMoreAndAShortPageEndsTheList() {
        val recorder = Recorder(listOf(listOf(1, 2), listOf(3, 4), listOf(5)))
        val manager = ItemsPaginationManager(2, recorder)
        // reset asks for page 1 and hands its items to populate; later pages go to onItemsAdded.
        manager.reset()
        assertTrue(manager.loadNextPage())
        // Page 3 holds one item, fewer than the page size of 2, so hasMoreItems turns false, yet
        // this load still returns true.
        assertTrue(manager.loadNextPage())
        assertFalse(manager.hasMoreItems)
        // No further request is made: requests stays at three entries.
        assertFalse(manager.loadNextPage())
        assertEquals(listOf(1 to 2, 2 to 2, 3 to 2), recorder.requests)
        assertEquals(listOf(listOf(1, 2)), recorder.populated)
        assertEquals(listOf(listOf(3, 4), listOf(5)), recorder.added)
        assertEquals(5, manager.count)

        // A reset starts again from page 1, and the count then holds only that page's two items.
        manager.reset()
        assertEquals(1 to 2, recorder.requests.last())
        assertEquals(2, manager.count)
    }

    @Test
    fun aFailedLoadStopsFurtherPages() {
        val recorder = Recorder(emptyList())
        val manager = ItemsPaginationManager(30, recorder)
        manager.reset()
        // Page 1 came back null, so no next page is requested and nPage stays at 1.
        assertFalse(manager.loadNextPage())
        assertEquals(1, manager.nPage)
    }

    /**
     * buildBundle returns a Bundle whose KEY_LINK holds a DeepLink ordinal and whose KEY_ID holds
     * the path's second segment, when the link type has one.
     */
    private fun parse(link: String) = DeepLinker().buildBundle(Uri.parse(link))

    @Test
    fun linksOpenMessagesProfilesAndMyProfile() {
        val message = parse("https://open.notesapp.example/message/m42")
        assertEquals(DeepLink.MESSAGE.ordinal, message.getInt(DeepLinker.KEY_LINK))
        assertEquals("m42", message.getString(DeepLinker.KEY_ID))

        val profile = parse("https://open.notesapp.example/profile/alice_b")
        assertEquals(DeepLink.PROFILE_OTHER.ordinal, profile.getInt(DeepLinker.KEY_LINK))
        assertEquals("alice_b", profile.getString(DeepLinker.KEY_ID))

        assertEquals(DeepLink.MY_PROFILE.ordinal, parse("https://open.notesapp.example/myProfile").getInt(DeepLinker.KEY_LINK))
        // A path whose first segment is not known falls back to HOME with no id.
        val unknown = parse("https://open.notesapp.example/settings/x")
        assertEquals(DeepLink.HOME.ordinal, unknown.getInt(DeepLinker.KEY_LINK))
        assertNull(unknown.getString(DeepLinker.KEY_ID))
    }
}
