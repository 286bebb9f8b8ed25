// Stand-in for FirebaseUI's FirestoreRecyclerAdapter (firebase-ui-firestore cannot be resolved
// here): a RecyclerView adapter over the live results of a query of the Firestore stand-in,
// between startListening() and stopListening().
package com.firebase.ui.firestore

import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException

/**
 * Shows a query's live results, converted to the model class, in a RecyclerView between
 * startListening and stopListening.
 */
abstract class FirestoreRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(private val options: FirestoreRecyclerOptions<T>) :
    RecyclerView.Adapter<VH>() {

    val snapshots = ObservableSnapshotArray<T>()
    private var stopListener: (() -> Unit)? = null

    fun startListening() {
        if (stopListener != null) return
        stopListener = options.query.listen { documents ->
            if (stopListener == null) return@listen
            try {
                snapshots.items = documents.map { FirebaseFirestore.toObject(it, options.modelClass) }
            } catch (e: RuntimeException) {
                onError(FirebaseFirestoreException("Could not convert a document to ${options.modelClass.name}: ${e.message}"))
                return@listen
            }
            // Each update redraws the whole list, unlike FirebaseUI's per-item notifications.
            notifyDataSetChanged()
            onDataChanged()
        }
    }

    fun stopListening() {
        stopListener?.invoke()
        stopListener = null
        snapshots.items = emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = snapshots[position]

    override fun getItemCount(): Int = snapshots.size

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, getItem(position))

    abstract fun onBindViewHolder(holder: VH, position: Int, model: T)

    open fun onDataChanged() {}

    open fun onError(e: FirebaseFirestoreException) {}
}
