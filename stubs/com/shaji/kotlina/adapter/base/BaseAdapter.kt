// Stand-in for kotlina's BaseAdapter (kotlina is not served by any registry here): a RecyclerView
// adapter over a mutable item list, with an item click listener, progress rows at the end and
// optional header and footer rows. Only the members this app calls.
package com.shaji.kotlina.adapter.base

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows, in order: the header (when headerEnabled), the items, the progress rows (while
 * setProgressEnabled is on) and the footer (when footerEnabled). Header and footer rows are empty
 * views unless a subclass creates them in onCreateViewHolder for VIEW_TYPE_HEADER / VIEW_TYPE_FOOTER.
 */
abstract class BaseAdapter<T>(
    items: List<T>,
    private val footerEnabled: Boolean = false,
    private val headerEnabled: Boolean = false
) : RecyclerView.Adapter<BaseAdapter.Holder>() {

    val items: MutableList<T> = items.toMutableList()

    private var progressCount = 0
    private var onItemClickListener: ((ItemHolder<T>, T, Int) -> Unit)? = null

    private val headerCount get() = if (headerEnabled) 1 else 0
    private val footerCount get() = if (footerEnabled) 1 else 0

    open class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class ItemHolder<T>(itemView: View) : Holder(itemView) {
        val context: Context get() = itemView.context

        fun getString(resId: Int): String = context.getString(resId)

        abstract fun bindItem(adapter: BaseAdapter<T>, item: T)
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<T>

    /** The listener gets the clicked row's holder, its item and the item's index in items. */
    fun setOnItemClickListener(listener: (ItemHolder<T>, T, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<T>) {
        val start = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(headerCount + start, items.size)
    }

    fun addItem(indexAt: Int, item: T) {
        items.add(indexAt, item)
        notifyItemInserted(headerCount + indexAt)
    }

    /** Removes the item at index; an index outside the list changes nothing. */
    fun removeItem(index: Int) {
        if (index !in items.indices) return
        items.removeAt(index)
        notifyItemRemoved(headerCount + index)
    }

    /** Shows count progress rows after the items while enabled, and none otherwise. */
    fun setProgressEnabled(enabled: Boolean, count: Int) {
        val newCount = if (enabled) count else 0
        if (newCount == progressCount) return
        val start = itemCount - footerCount - progressCount
        val oldCount = progressCount
        progressCount = newCount
        if (oldCount > 0) notifyItemRangeRemoved(start, oldCount)
        if (newCount > 0) notifyItemRangeInserted(start, newCount)
    }

    override fun getItemCount() = headerCount + items.size + progressCount + footerCount

    open fun getItemType(position: Int): Int = when {
        headerEnabled && position == 0 -> VIEW_TYPE_HEADER
        footerEnabled && position == itemCount - 1 -> VIEW_TYPE_FOOTER
        position >= itemCount - footerCount - progressCount -> VIEW_TYPE_PROGRESS
        else -> VIEW_TYPE_ITEM
    }

    final override fun getItemViewType(position: Int) = getItemType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = when (viewType) {
        VIEW_TYPE_PROGRESS -> Holder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(
                ProgressBar(parent.context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        })
        VIEW_TYPE_HEADER, VIEW_TYPE_FOOTER -> Holder(View(parent.context))
        else -> onCreateItemViewHolder(parent, viewType)
    }

    /** For an item row, position is counted without the header row. */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (holder !is ItemHolder<*>) return
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holder as ItemHolder<T>
        val item = items[position - headerCount]
        itemHolder.bindItem(this, item)
        itemHolder.itemView.setOnClickListener {
            val index = items.indexOf(item)
            val listener = onItemClickListener
            if (listener != null && index != -1) listener(itemHolder, item, index)
        }
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_PROGRESS = -1
        const val VIEW_TYPE_HEADER = -2
        const val VIEW_TYPE_FOOTER = -3
    }
}
