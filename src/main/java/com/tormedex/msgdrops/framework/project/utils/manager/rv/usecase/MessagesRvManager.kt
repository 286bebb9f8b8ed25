/*
 * Shows paged message drops in a list by plugging a MessagesAdapter and a caller-supplied fetch
 * function into BaseRvManager, with the page size fixed at RvManager.DEFAULT_ITEMS_PER_PAGE. The
 * base class builds the adapter through createAdapter and loads each page through get, which hands
 * the request straight to getRequest.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.rv.usecase

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tormedex.msgdrops.databinding.LayoutErrorOverlayBinding
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.rv.BaseRvManager
import com.tormedex.msgdrops.ui.view.adapter.MessagesAdapter
import com.shaji.kotlina.adapter.base.BaseAdapter

class MessagesRvManager(
    rv: RecyclerView,
    dividerResId: Int,
    vNoResults: LayoutErrorOverlayBinding,
    pb: ProgressBar,
    srl: SwipeRefreshLayout? = null,
    val getRequest: (nPage: Int, nItems: Int, success: (Page<MessageDrop>) -> Unit, failure: (error: LocalError) -> Unit) -> Unit,
    onItemClickListener: ((BaseAdapter.ItemHolder<MessageDrop>, MessageDrop, Int) -> Unit)? = null
) : BaseRvManager<MessageDrop>(
        rv,
        srl,
        dividerResId,
        vNoResults,
    pb,
    itemsPerPage = RvManager.DEFAULT_ITEMS_PER_PAGE,
    onItemClickListener = onItemClickListener
) {
    override fun createAdapter(items: List<MessageDrop>): MessagesAdapter {
        // toMutableList makes a new list, so edits made through the adapter never change the
        // caller's items list.
        return MessagesAdapter(items.toMutableList())
    }

    override fun get(
        nPage: Int,
        nItems: Int,
        success: (Page<MessageDrop>) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        // Page number and size pass through unchanged, and both callbacks are only forwarded, so
        // when and on which thread success or failure runs is decided by getRequest.
        getRequest.invoke(nPage, nItems, { page -> success.invoke(page) }, { err -> failure.invoke(err) })
    }
}
