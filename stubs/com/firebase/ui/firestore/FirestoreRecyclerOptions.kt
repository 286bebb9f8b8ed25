// Stand-in for FirebaseUI's FirestoreRecyclerOptions (firebase-ui-firestore cannot be resolved
// here: its POM imports a Firebase BoM that is not served): the query an adapter shows and the
// class its documents become.
package com.firebase.ui.firestore

import com.google.firebase.firestore.Query

class FirestoreRecyclerOptions<T> private constructor(internal val query: Query, internal val modelClass: Class<T>) {

    class Builder<T> {
        private var query: Query? = null
        private var modelClass: Class<T>? = null

        fun setQuery(query: Query, modelClass: Class<T>): Builder<T> = apply {
            this.query = query
            this.modelClass = modelClass
        }

        fun build(): FirestoreRecyclerOptions<T> =
            FirestoreRecyclerOptions(checkNotNull(query) { "Must call setQuery() before calling build()." }, modelClass!!)
    }
}
