/*
 * Wraps a ViewBinding in a RecyclerView view holder, using the binding's root as the item view and
 * reaching context and strings through that view.
 */
package com.tormedex.msgdrops.ui.view.adapter

import android.content.Context
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingItemViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root) {
    val context : Context
        get() = itemView.context

    fun getString(@StringRes resId: Int) : String = context.getString(resId)
}
