/*
 * Shows paged notifications in a list and loads each page through NotificationApiParser instead of
 * a caller-supplied function. It passes null for the swipe-refresh view. The base class builds the
 * adapter through createAdapter and asks for pages through get, which forwards the parser's page
 * or error to its callbacks.
 */
package com.tormedex.msgdrops.framework.project.utils.manager.rv.usecase

import android.widget.ProgressBar
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.tormedex.msgdrops.databinding.LayoutErrorOverlayBinding
import com.tormedex.msgdrops.framework.project.api.parser.NotificationApiParser
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.framework.project.model.page.Page
import com.tormedex.msgdrops.framework.project.utils.manager.rv.BaseRvManager
import com.tormedex.msgdrops.ui.view.adapter.NotificationsAdapter
import com.shaji.kotlina.adapter.base.BaseAdapter

class NotificationsRvManager(
    rv: RecyclerView,
    dividerResId: Int,
    vNoResults: LayoutErrorOverlayBinding,
    pb: ProgressBar,
    onItemClickListener: ((BaseAdapter.ItemHolder<Notification>, Notification, Int) -> Unit)? = null
) : BaseRvManager<Notification>(
    rv,
    null,
    dividerResId,
    vNoResults,
    pb,
    itemsPerPage = RvManager.DEFAULT_ITEMS_PER_PAGE,
    onItemClickListener = onItemClickListener
) {

    override fun createAdapter(items: List<Notification>): NotificationsAdapter {
        // The adapter gets its own mutable copy of items, separate from the list passed in.
        return NotificationsAdapter(items.toMutableList())
    }

    override fun get(
        nPage: Int,
        nItems: Int,
        success: (Page<Notification>) -> Unit,
        failure: (LocalError) -> Unit
    ) {
        // A new parser is made for every page request, so this manager holds no parser between
        // requests.
        val parser = NotificationApiParser()

        // The list's context is expected to be the hosting screen, which owns the view models
        val owner = rv.context as ViewModelStoreOwner
        parser.getNotifications(
            owner,
            nPage,
            nItems,
            { page ->
                success.invoke(page)
            },
            { err ->
                failure.invoke(err)
            }
        )
    }
}
