/*
 * Base for FirebaseUI's FirestoreRecyclerAdapter where each row is built from a view binding.
 * Subclasses supply the binding and fill it, and every click, data change and error is passed on
 * to the Listener given in the constructor. Each row's click listener is set again on every bind,
 * so it always hands over the item currently bound to that row.
 */
package com.tormedex.msgdrops.ui.view.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.ui.view.adapter.BindingItemViewHolder
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import com.firebase.ui.firestore.ObservableSnapshotArray
import com.google.firebase.firestore.FirebaseFirestoreException

abstract class BaseFirestoreAdapter<T, B : ViewBinding>(
  options: FirestoreRecyclerOptions<T>,
  private val listener: Listener<T>
) : FirestoreRecyclerAdapter<T, BindingItemViewHolder<B>>(options) {

  abstract fun getViewBinding(inflater: LayoutInflater): B

  abstract fun bindView(binding: B, position: Int, item: T)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingItemViewHolder<B> {
    // The inflater comes from the parent's context, and the binding the subclass builds with it is
    // wrapped in a BindingItemViewHolder.
    val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    return BindingItemViewHolder(getViewBinding(layoutInflater))
  }

  override fun onBindViewHolder(holder: BindingItemViewHolder<B>, position: Int, item: T) {
    holder.itemView.setOnClickListener { listener.onItemClick(item) }
    bindView(holder.binding, position, item)
  }

  override fun onDataChanged() {
    // The superclass handler runs first, and then the listener receives the current snapshot
    // array.
    super.onDataChanged()
    listener.onDataChanged(snapshots)
  }

  override fun onError(e: FirebaseFirestoreException) {
    super.onError(e)
    listener.onError(e)
  }

  interface Listener<T> {
    fun onItemClick(item: T)
    fun onDataChanged(snapshots: ObservableSnapshotArray<T>)
    fun onError(e: FirebaseFirestoreException)
  }
}
