/*
 * Ties the pagination logic to a RecyclerView. A scroll listener registered at construction asks
 * for the next page once the last item comes into view. The load hooks toggle a full-screen
 * ProgressBar, the adapter's progress footer and an empty or error overlay. The first page shows
 * the ProgressBar because the list is still empty, and later pages show the footer instead.
 * disableScroll detaches the listener, so after that only explicit loadNextPage or reset calls
 * fetch more.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.pagination

import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.LayoutErrorOverlayBinding
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.setVisible
import com.shaji.kotlina.extension.generic.visible
import org.jetbrains.anko.setTextResource

class ViewPaginationManager<T>(private val rv: RecyclerView, private val pb: ProgressBar?, private val vNoResults: LayoutErrorOverlayBinding?, orientation: Int, maxPerPage: Int, listener: Listener<T>)
    : ItemsPaginationManager<T>(maxPerPage, listener) {

    companion object {
        const val ORIENTATION_VERTICAL = 0
        const val ORIENTATION_HORIZONTAL = 1
    }

    /**
     * Declared before the init block, so it is already built when init registers it.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            val scroll = when (orientation) {
                ORIENTATION_VERTICAL -> dy > 0
                ORIENTATION_HORIZONTAL -> dx > 0
                else -> false
            }

            // Only forward scrolling along the configured axis counts, and any other orientation
            // value never triggers a load.
            if (scroll) {
                rv.layoutManager?.apply {
                    val childrenCount = childCount
                    val itemsCount = itemCount
                    // The cast assumes the layout manager is a LinearLayoutManager.
                    val firstVisible = (this as LinearLayoutManager).findFirstVisibleItemPosition()

                    // True once the visible rows reach the end: 10 children starting at position
                    // 35 with 45 items gives 45 >= 45, so the next page is requested.
                    if (hasMoreItems && childrenCount + firstVisible >= itemsCount) {
                        // Load outside of the scroll callback
                        rv.post {
                            // The footer is shown only if loadNextPage actually started a fetch,
                            // that is, if hasMoreItems was still true when the posted block ran.
                            if (loadNextPage()) {
                                setProgressVisible(true)
                            }
                        }
                    }
                }
            }
        }
    }

    fun disableScroll() {
        rv.removeOnScrollListener(scrollListener)
    }

    init {
        rv.addOnScrollListener(scrollListener)
    }

    override fun loadNextPagePerform() {
        if (count == 0) {
            pb?.visible()
        }
        super.loadNextPagePerform()
    }

    override fun successPerform(page: Page<T>) {
        super.successPerform(page)
        setProgressVisible(false)
        pb?.gone()
        vNoResults?.tv?.setTextResource(R.string.nothing_yet)
        // The overlay appears only when nothing has loaded, with the nothing_yet text after a
        // success and the error text after a failure.
        vNoResults?.root?.setVisible(count == 0)
    }

    override fun failurePerform() {
        super.failurePerform()
        setProgressVisible(false)
        pb?.gone()
        vNoResults?.tv?.setTextResource(R.string.error_loading_content)
        vNoResults?.root?.setVisible(count == 0)
    }

    override fun setProgressVisible(isVisible: Boolean) {
        super.setProgressVisible(isVisible)
        val adapter: BaseAdapter<*>? = rv.adapter as? BaseAdapter<*>
        adapter?.setProgressEnabled(isVisible, 1)
    }
}
