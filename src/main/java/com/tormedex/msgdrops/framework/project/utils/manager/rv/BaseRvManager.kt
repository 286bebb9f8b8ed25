/*
 * Base for list screens: it sets up the RecyclerView layout, builds a ViewPaginationManager whose
 * loads go to the subclass's get, and wires pull-to-refresh to a full reset. Page 1 creates the
 * adapter through createAdapter, or replaces its contents after a reset, while further pages are
 * appended to it. Nothing is fetched at construction, so callers start with load or reset. Single
 * inserts and removals act on the adapter alone.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.rv

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tormedex.msgdrops.databinding.LayoutErrorOverlayBinding
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.view.initHorizontalLayoutWithSpacing
import com.tormedex.msgdrops.framework.project.extensions.view.initVerticalLayout
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.pagination.ItemsPaginationManager
import com.tormedex.msgdrops.framework.project.utils.manager.pagination.ViewPaginationManager
import com.shaji.kotlina.adapter.base.BaseAdapter

abstract class BaseRvManager<T>(
        protected val rv: RecyclerView,
        private val srl: SwipeRefreshLayout?,
        val dividerResId: Int,
        private val vNoResults: LayoutErrorOverlayBinding? = null,
        private val pb: ProgressBar? = null,

        private val orientation: Int = ViewPaginationManager.ORIENTATION_VERTICAL,
        private val itemsPerPage: Int,
        private val reverseLayout: Boolean = false,
        private val onItemClickListener: ((BaseAdapter.ItemHolder<T>, item: T, position: Int) -> Unit)? = null) {

    protected var adapter : BaseAdapter<T>? = null
    /**
     * Assigned in initPM during construction, so it is set before any public method can be called.
     */
    internal lateinit var pm : ViewPaginationManager<T>

    init {
        initRv()
        initPM()
        initSrl()
    }

    private fun initRv() {
        if (orientation == ViewPaginationManager.ORIENTATION_VERTICAL) {
            rv.initVerticalLayout(dividerResId ,reverseLayout)
        } else {
            rv.initHorizontalLayoutWithSpacing(dividerResId ,reverseLayout)
        }
    }

    private fun initPM() {
        pm = ViewPaginationManager(rv, pb, vNoResults, orientation, itemsPerPage, object : ItemsPaginationManager.Listener<T> {
            // get's callbacks hand the outcome straight to pm, and both paths stop the refresh
            // spinner.
            override fun load(nPage: Int, nItems: Int, listener: (page: Page<T>?) -> Unit) {
                this@BaseRvManager.get(nPage, nItems, success = { page ->
                    pm.successPerform(page)
                    hideSrl()
                }, failure = { error ->
                    pm.failurePerform()
                    hideSrl()
                })
            }

            override fun populate(items: List<T>) {
                this@BaseRvManager.populate(items)
            }

            override fun onItemsAdded(items: List<T>) {
                this@BaseRvManager.addItems(items)
            }
        })
    }

    fun disableScroll() {
        pm.disableScroll()
    }

    fun load() {
        pm.loadNextPage()
    }

    fun reset() {
        pm.reset()
    }

    private fun populate(items: List<T>) {
        // The adapter is built from the first page, so until then updateItems, addItems and the
        // single-item methods below have no effect.
        if (adapter == null) {
            adapter = createAdapter(items).apply {
                onItemClickListener?.let {
                    setOnItemClickListener(it)
                }
                rv.adapter = this
            }
        } else {
            // Reached when page 1 loads again after a reset, so the adapter's items are replaced
            // rather than appended.
            updateItems(items)
        }
    }

    open fun updateItems(items: List<T>) {
        // Copies into a new MutableList because the adapter's setItems takes one.
        adapter?.setItems(items.toMutableList())
    }

    private fun addItems(items: List<T>) {
        adapter?.addItems(items.toMutableList())
    }

    private fun initSrl() {
        srl?.apply {
            // Pull-to-refresh clears pm and reloads from page 1, and hideSrl ends the spinner once
            // that load succeeds or fails.
            setOnRefreshListener {
                reset()
            }
        }
    }

    internal fun hideSrl() {
        srl?.isRefreshing = false
    }

    abstract fun createAdapter(items: List<T>): BaseAdapter<T>
    abstract fun get(nPage: Int, nItems: Int, success: (page: Page<T>) -> Unit, failure: (error: LocalError) -> Unit)

    /**
     * Inserted only into the adapter, so pm's item count, which drives the empty overlay, does not
     * change. Scrolls to the top so the new item is in view.
     */
    fun addItemFirst(item: T) {
        adapter?.addItem(0, item)
        rv.smoothScrollToPosition(0)
    }

    fun addItem(item: T, position: Int){
        adapter?.addItem(position, item)
    }

    fun removeItem(position: Int) {
        adapter?.removeItem(position)
    }
}
