/*
 * Lists message category ids, and each row shows the category's icon and label. Holder turns the
 * id into a drawable through getCategoryDrawableId. It also passes the id to
 * MessageCategory.getText, whose result getString turns into the label text. The adapter keeps no
 * state of its own beyond the item list it passes to BaseAdapter.
 */
package com.tormedex.msgdrops.ui.view.adapter.usecase

import android.view.View
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemMessageCategoryBinding
import com.tormedex.msgdrops.framework.project.extensions.data.getCategoryDrawableId
import com.tormedex.msgdrops.framework.project.utils.constants.MessageCategory
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate

import org.jetbrains.anko.setImageResource

class MessageCategoryAdapter(items: MutableList<String>
) : BaseAdapter<String>(items) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<String> =
        Holder(parent.inflate(R.layout.item_message_category))

    class Holder(itemView: View) : BaseAdapter.ItemHolder<String>(itemView) {
        override fun bindItem(
            adapter: BaseAdapter<String>,
            categoryId: String
        ) {
            // The same categoryId string drives both lookups: MessageCategory.getText for the
            // label and getCategoryDrawableId for the icon.
            val text = MessageCategory.getText(categoryId)
            // The binding is rebuilt from itemView on each bind, and both views are set every
            // time, so a reused row never keeps a previous category.
            ItemMessageCategoryBinding.bind(itemView).apply {
                iv.setImageResource(categoryId.getCategoryDrawableId())
                tv.text = getString(text)
            }
        }
    }
}
