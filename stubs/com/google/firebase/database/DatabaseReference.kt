// Stand-in for the Realtime Database's DatabaseReference (firebase-database is not served here):
// a location in the FirebaseDatabase stand-in's tree. setValue(value) and setValue(value, priority)
// return the admin SDK's task type because that is what GeoFire's classes link against; the
// priority is not kept.
package com.google.firebase.database

import com.google.firebase.tasks.Task

class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) : Query(database, path) {

    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + FirebaseDatabase.segments(pathString))

    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Task()
    }

    fun setValue(value: Any?, priority: Any?): Task<Void> = setValue(value)

    fun setValue(value: Any?, listener: CompletionListener) {
        database.write(path, value)
        database.post { listener.onComplete(null, this) }
    }

    fun setValue(value: Any?, priority: Any?, listener: CompletionListener) = setValue(value, listener)

    @JvmOverloads
    fun removeValue(listener: CompletionListener? = null) {
        database.write(path, null)
        if (listener != null) database.post { listener.onComplete(null, this) }
    }
}
