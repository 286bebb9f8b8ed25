/*
 * Sectioned adapter for message drops that binds each row through the setMessage view extension.
 * Each holder captures the signed-in user's uid and the app's last known location when it is
 * created. It passes them to setMessage together with one PrettyTime shared by all rows and the
 * changeBackground flag. The remove callback given to setMessage deletes the message from this
 * adapter by id.
 */
package com.tormedex.msgdrops.ui.view.adapter

import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemMessageBinding
import com.tormedex.msgdrops.framework.project.extensions.toGLatLng
import com.tormedex.msgdrops.framework.project.extensions.view.setMessage
import com.tormedex.msgdrops.framework.project.model.MessageDrop
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.adapter.base.BaseSectionAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate
import org.ocpsoft.prettytime.PrettyTime

class MessagesAdapter(
    items: List<MessageDrop>,
    sections: MutableMap<Int, BaseSectionAdapter.Section> = mutableMapOf(),
    private var changeBackground: Boolean = false,
    listener: ((holder: BaseAdapter.ItemHolder<MessageDrop>?, item: MessageDrop, position: Int) -> Unit)? = null
) : BaseSectionAdapter<MessageDrop>(items, sections = sections) {

    private val prettyTime = PrettyTime()

    /**
     * The click listener is registered only when one is given; otherwise no listener is set here.
     */
    init { if (listener != null) setOnItemClickListener(listener) }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<MessageDrop> =
            Holder(parent.inflate(R.layout.item_message))

    fun remove(msgId: String) {
        var index = 0
        for (item in items) {
            if (item.id == msgId) break
            else index++
        }
        removeItem(index)
    }

    inner class Holder(itemView: View) : BaseAdapter.ItemHolder<MessageDrop>(itemView) {
        /**
         * Both values are read once per holder, so a holder reused for many rows keeps the uid and
         * location from when it was created; either value can be null.
         */
        private val myUid: String? = FirebaseAuth.getInstance().currentUser?.uid
        private var myLocation: LatLng? = App.instance.lastKnownLocation?.toGLatLng()

        override fun bindItem(adapter: BaseAdapter<MessageDrop>, item: MessageDrop) {
            val binding = ItemMessageBinding.bind(itemView)
            binding.setMessage(context, item, myLocation, myUid, prettyTime,
                    changeBackground = changeBackground) {
                (adapter as MessagesAdapter).remove(it.id)
            }
        }
    }
}
