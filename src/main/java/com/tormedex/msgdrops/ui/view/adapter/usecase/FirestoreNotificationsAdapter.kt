/*
 * Feeds Notification documents from Firestore recycler options into a list through
 * BaseFirestoreAdapter. It inflates an ItemNotificationBinding for each row and hands each row's
 * content to the bindView extension on that binding. One PrettyTime is shared across rows.
 */
package com.tormedex.msgdrops.ui.view.adapter.usecase

import android.view.LayoutInflater

import com.tormedex.msgdrops.databinding.ItemNotificationBinding
import com.tormedex.msgdrops.framework.project.extensions.view.bindView
import com.tormedex.msgdrops.framework.project.model.Notification
import com.tormedex.msgdrops.ui.view.adapter.base.BaseFirestoreAdapter
import com.firebase.ui.firestore.FirestoreRecyclerOptions

import org.ocpsoft.prettytime.PrettyTime

class FirestoreNotificationsAdapter(
    options: FirestoreRecyclerOptions<Notification>,
    listener: BaseFirestoreAdapter.Listener<Notification>
) : BaseFirestoreAdapter<Notification, ItemNotificationBinding>(
    options, listener) {
    /**
     * One formatter per adapter, reused for every row's bind.
     */
    private val prettyTime = PrettyTime()

    override fun getViewBinding(inflater: LayoutInflater) =
        ItemNotificationBinding.inflate(inflater)

    /**
     * position is not used here. The extension gets the item, the row's own context from
     * binding.root, and the shared formatter.
     */
    override fun bindView(
        binding: ItemNotificationBinding,
        position: Int,
        item: Notification
    ) = binding.bindView(
        item, binding.root.context, prettyTime
    )
}
