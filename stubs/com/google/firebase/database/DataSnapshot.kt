// Stand-in for the Realtime Database's DataSnapshot (firebase-database is not served here): a
// copy of one location of the FirebaseDatabase stand-in's tree at the time of an event.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val data: Any?) {

    /** Maps, lists, String, Long, Double or Boolean; null where nothing is stored. */
    val value: Any? get() = FirebaseDatabase.plain(data)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: GenericTypeIndicator<T>): T? = value as T?
}
