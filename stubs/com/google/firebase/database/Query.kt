// Stand-in for the Realtime Database's Query (firebase-database is not served here): a path of
// the FirebaseDatabase stand-in's tree, optionally ordered by a child and bounded with
// startAt/endAt (string values), as GeoFire queries it.
package com.google.firebase.database

open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>,
    internal val orderByChild: String? = null,
    internal val startAt: String? = null,
    internal val endAt: String? = null
) {
    fun orderByChild(path: String): Query = Query(database, this.path, path, startAt, endAt)

    fun startAt(value: String): Query = Query(database, path, orderByChild, value, endAt)

    fun endAt(value: String): Query = Query(database, path, orderByChild, startAt, value)

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.addChildListener(this, listener)
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) {
        database.removeChildListener(this, listener)
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.readOnce(this, listener)
    }

    internal fun sameAs(other: Query) =
        path == other.path && orderByChild == other.orderByChild && startAt == other.startAt && endAt == other.endAt
}
