/*
 * Shows blocked profiles, each matched by uid and drawn as its display name plus @username.
 * updateData either replaces an empty list or prepends only the profiles hasItem does not find,
 * and removeProfile looks up a position by uid before removing it.
 */
package com.tormedex.msgdrops.ui.view.adapter

import android.view.View
import android.view.ViewGroup
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ItemBlockedUserBinding
import com.tormedex.msgdrops.framework.project.model.Profile
import com.shaji.kotlina.adapter.base.BaseAdapter
import com.shaji.kotlina.extension.generic.inflate

class BlockedUsersAdapter(items: List<Profile>) : BaseAdapter<Profile>(items) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<Profile> =
            Holder(parent.inflate(R.layout.item_blocked_user))

    fun removeProfile(uid: String) {
        var index = 0
        for (item in items) {
            if (item.uid == uid) break
            else index++
        }
        removeItem(index)
    }

    /**
     * When rows already exist, this walks data from last to first and inserts each new profile at
     * position 0, so the new profiles keep data's order at the top: existing [C] with data [A, B,
     * C] becomes [B, C] and then [A, B, C]. Profiles with an empty uid are skipped only in this
     * branch, since an empty list takes data whole.
     */
    fun updateData(data: List<Profile>) {
        if (this.itemCount > 0) {
            for (i in data.size-1 downTo 0) {
                val item = data[i]
                if (item.uid.isNotEmpty() && !hasItem(item.uid)) {
                    addItem(0, item)
                }
            }
        } else {
            this.setItems(data)
        }
    }

    fun hasItem(uid: String) : Boolean {
        var has = false
        items.forEach {
            if (it.uid == uid) {
                has = true
                return@forEach
            }
        }

        return has
    }

    inner class Holder(itemView: View) : BaseAdapter.ItemHolder<Profile>(itemView) {
        override fun bindItem(adapter: BaseAdapter<Profile>, item: Profile) {
            val binding = ItemBlockedUserBinding.bind(itemView)
            binding.tvTitle.text = item.displayName
            binding.tvSubtitle.text = "@".plus(item.username)
        }
    }
}
