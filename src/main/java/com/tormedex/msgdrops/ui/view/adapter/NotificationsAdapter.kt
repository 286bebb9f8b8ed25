/*
 * Adapter for notifications keyed by id, drawing each row through the bindView extension with one
 * PrettyTime shared by all rows. updateData fills an empty list or prepends the notifications
 * hasNotification does not find, and removeNotification finds a position by id before removing it.
 */
package com.tormedex.msgdrops.ui.view.adapter

import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemNotificationBinding
import com.tormedex.msgdrops.framework.project.extensions.view.bindView
import com.tormedex.msgdrops.framework.project.model.Notification
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate
import org.ocpsoft.prettytime.PrettyTime

class NotificationsAdapter(items: List<Notification>) : BaseAdapter<Notification>(items) {

    private val prettyTime = PrettyTime()

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Notification> =
            Holder(parent.inflate(R.layout.item_notification))

    fun removeNotification(notifId: String) {
        var index = 0
        for (item in items) {
            if (item.id == notifId) break
            else index++
        }
        removeItem(index)
    }

    /**
     * With rows present, data is walked from its end and each unseen notification is inserted at
     * position 0, so the new ones appear in data's order: current [Z] with data [X, Y] gives [Y,
     * Z] and then [X, Y, Z]. Entries with an empty id are dropped only here, since an empty list
     * takes data whole.
     */
    fun updateData(data: List<Notification>) {
        if (this.itemCount > 0) {
            for (i in data.size-1 downTo 0) {
                val item = data[i]
                if (item.id.isNotEmpty() && !hasNotification(item.id)) {
                    addItem(0, item)
                }
            }
        } else {
            this.setItems(data)
        }
    }

    fun hasNotification(notifId: String) : Boolean {
        var has = false
        items.forEach {
            if (it.id == notifId) {
                has = true
                return@forEach
            }
        }

        return has
    }

    inner class Holder(itemView: View) : BaseAdapter.ItemHolder<Notification>(itemView) {
        override fun bindItem(adapter: BaseAdapter<Notification>, item: Notification) {
            val binding = ItemNotificationBinding.bind(itemView)
            binding.bindView(item, context, prettyTime)
        }
    }
}
