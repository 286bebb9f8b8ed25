/*
 * Keeps a growing list of loaded items and fetches them one page at a time through a Listener,
 * tracking the next page number and whether more pages may follow. loadNextPage starts a fetch
 * only while more are expected, and the result must come back through successPerform or
 * failurePerform. reset clears everything and starts again from page 1.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.pagination

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.model.page.Page

open class ItemsPaginationManager<T>(private val maxPerPage: Int, private val listener: Listener<T>) {
    private val items: MutableList<T> = ArrayList()

    var hasMoreItems = true
        private set

    var nPage = 1
        private set

    val count: Int
        get() = items.size

    fun getItem(position: Int): T {
        return items[position]
    }

    fun addItem(position: Int, item: T) {
        items.add(position, item)
    }

    interface Listener<T> {
        fun populate(items: List<T>)
        fun onItemsAdded(items: List<T>)
        fun load(nPage: Int, nItems: Int, listener: (page: Page<T>?) -> Unit)
    }

    fun reset() {
        items.clear()
        nPage = 1
        hasMoreItems = true
        loadNextPage()
    }

    fun loadNextPage(): Boolean {
        return if (hasMoreItems) {
            loadNextPagePerform()
            true
        } else {
            false
        }
    }

    protected open fun loadNextPagePerform() {
        // Cleared before the request, so repeated loadNextPage calls while a fetch is in flight
        // start nothing. A null page returns without reaching successPerform, and because the flag
        // stays false, no more pages load until reset.
        hasMoreItems = false
        listener.load(nPage, maxPerPage) {
            successPerform(it ?: return@load)
        }
    }

    open fun successPerform(page: Page<T>) {
        val tmpItems = page.items
        items.addAll(tmpItems)
        SLog.d("successPerform hasMore=${page.has_more}")
        // A full page means more may follow: with maxPerPage 20, a page of 20 keeps paging on,
        // while a page of 7 stops it. page.has_more is only logged.
        hasMoreItems = tmpItems.size == maxPerPage

        // Page 1 (the first load, or the first after reset) replaces what the listener shows,
        // while later non-empty pages are appended.
        if (nPage != 1) {
            if (tmpItems.isNotEmpty()) {
                listener.onItemsAdded(tmpItems)
            }
        } else {
            listener.populate(tmpItems)
        }

        nPage++
        setProgressVisible(false)
    }

    open fun failurePerform() {
        setProgressVisible(false)
    }

    open fun setProgressVisible(isVisible: Boolean) {}
}
