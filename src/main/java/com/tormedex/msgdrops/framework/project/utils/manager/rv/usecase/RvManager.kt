/*
 * Generic list manager where the caller supplies both the adapter and the page fetch function, and
 * BaseRvManager drives them through createAdapter and get. Its companion holds the page size that
 * every manager in this package passes as itemsPerPage, so changing it changes the page size of
 * all three.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.rv.usecase

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tormedex.msgdrops.databinding.LayoutErrorOverlayBinding
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.rv.BaseRvManager
import com.shaji.kotlina.adapter.base.BaseAdapter

class RvManager<T>(
    rv: RecyclerView,
    dividerResId: Int,
    vNoResults: LayoutErrorOverlayBinding,
    pb: ProgressBar,
    srl: SwipeRefreshLayout? = null,
    private val inAdapter: BaseAdapter<T>,
    val getRequest: (nPage: Int, nItems: Int, success: (Page<T>) -> Unit, failure: (error: LocalError) -> Unit) -> Unit,
    onItemClickListener: ((BaseAdapter.ItemHolder<T>, T, Int) -> Unit)? = null
) : BaseRvManager<T>(
        rv,
        srl,
        dividerResId,
        vNoResults,
        pb,
        itemsPerPage = DEFAULT_ITEMS_PER_PAGE,
        onItemClickListener = onItemClickListener
) {

    companion object {
        const val DEFAULT_ITEMS_PER_PAGE = 30
    }
    override fun createAdapter(items: List<T>): BaseAdapter<T> {
        // Each call returns the same inAdapter instead of building a new one, first handing it a
        // fresh mutable copy of items through setItems.
        inAdapter.setItems(items.toMutableList())
        return inAdapter
    }

    override fun get(
        nPage: Int,
        nItems: Int,
        success: (Page<T>) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        // Page number and size pass through unchanged, and both callbacks are only forwarded, so
        // when and on which thread the page or the error arrives is decided by getRequest.
        getRequest.invoke(nPage, nItems, { page -> success.invoke(page) }, { err -> failure.invoke(err) })
    }
}
