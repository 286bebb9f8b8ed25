// Stand-in for FirebaseUI's ObservableSnapshotArray (firebase-ui-firestore cannot be resolved
// here): the current results of a FirestoreRecyclerAdapter's query, as model objects.
package com.firebase.ui.firestore

class ObservableSnapshotArray<T> internal constructor() : AbstractList<T>() {

    internal var items: List<T> = emptyList()

    override val size: Int get() = items.size

    override fun get(index: Int): T = items[index]
}
