// Stand-in for the Firebase Realtime Database (firebase-database is not served here): one
// in-memory JSON tree for this process. Writes apply at once; value, child and completion
// events are posted to the main looper, as the real SDK delivers them. Enough for the real
// GeoFire (geofire-common) to store locations and run its queries over it.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.util.TreeMap

class FirebaseDatabase private constructor() {

    private class ChildRegistration(val query: Query, val listener: ChildEventListener) {
        var shown: List<Pair<String, Any>> = emptyList()
    }

    /** Children by key; leaves are String, Long, Double or Boolean. */
    private val root = TreeMap<String, Any>()
    private val childRegistrations = mutableListOf<ChildRegistration>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, segments(path))

    @Synchronized
    internal fun write(path: List<String>, value: Any?) {
        val normalized = normalize(value)
        if (path.isEmpty()) {
            root.clear()
            @Suppress("UNCHECKED_CAST")
            (normalized as? Map<String, Any>)?.let { root.putAll(it) }
        } else {
            val parents = mutableListOf<TreeMap<String, Any>>(root)
            for (segment in path.dropLast(1)) {
                val next = parents.last()[segment] as? TreeMap<String, Any> ?: TreeMap<String, Any>()
                parents.last()[segment] = next
                parents.add(next)
            }
            if (normalized == null) parents.last().remove(path.last()) else parents.last()[path.last()] = normalized
            // empty objects do not exist in the database
            for (i in parents.size - 1 downTo 1) {
                if (parents[i].isEmpty()) parents[i - 1].remove(path[i - 1])
            }
        }
        childRegistrations.forEach { dispatchChanges(it) }
    }

    @Synchronized
    internal fun addChildListener(query: Query, listener: ChildEventListener) {
        val registration = ChildRegistration(query, listener)
        childRegistrations.add(registration)
        dispatchChanges(registration)
    }

    @Synchronized
    internal fun removeChildListener(query: Query, listener: ChildEventListener) {
        childRegistrations.removeAll { it.listener === listener && it.query.sameAs(query) }
    }

    @Synchronized
    internal fun readOnce(query: Query, listener: ValueEventListener) {
        val children = view(query)
        val value: Any? = if (children.isEmpty()) null else TreeMap<String, Any>().apply { children.forEach { put(it.first, it.second) } }
        post { listener.onDataChange(DataSnapshot(query.path.lastOrNull(), value)) }
    }

    internal fun post(event: () -> Unit) {
        Handler(Looper.getMainLooper()).post(event)
    }

    /** Sends the added, changed and removed children since the registration's last view. */
    private fun dispatchChanges(registration: ChildRegistration) {
        val before = registration.shown.toMap()
        val after = view(registration.query)
        registration.shown = after
        val listener = registration.listener
        val afterKeys = after.map { it.first }.toSet()
        for ((key, value) in before) {
            if (key !in afterKeys) post { listener.onChildRemoved(DataSnapshot(key, value)) }
        }
        var previous: String? = null
        for ((key, value) in after) {
            val previousKey = previous
            val old = before[key]
            if (old == null) post { listener.onChildAdded(DataSnapshot(key, value), previousKey) }
            else if (old != value) post { listener.onChildChanged(DataSnapshot(key, value), previousKey) }
            previous = key
        }
    }

    /** The query's children in its order, filtered by its bounds. */
    private fun view(query: Query): List<Pair<String, Any>> {
        var node: Any? = root
        for (segment in query.path) node = (node as? Map<*, *>)?.get(segment)
        val children = (node as? Map<*, *>) ?: return emptyList()
        val orderBy = query.orderByChild ?: return children.map { it.key as String to copy(it.value!!) }
        return children.mapNotNull { (key, value) ->
            val ordered = (value as? Map<*, *>)?.get(orderBy) as? String
            if (ordered == null || (query.startAt != null && ordered < query.startAt) || (query.endAt != null && ordered > query.endAt)) null
            else Triple(ordered, key as String, copy(value!!))
        }.sortedWith(compareBy({ it.first }, { it.second })).map { it.second to it.third }
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance

        internal fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

        /** Copies a written value into the tree's form: maps and lists become sorted maps, numbers Long or Double. */
        private fun normalize(value: Any?): Any? = when (value) {
            null -> null
            is Map<*, *> -> TreeMap<String, Any>().apply {
                value.forEach { (key, child) -> normalize(child)?.let { put(key.toString(), it) } }
            }.takeIf { it.isNotEmpty() }
            is List<*> -> normalize(value.withIndex().associate { it.index.toString() to it.value })
            is Float, is Double -> (value as Number).toDouble().let { if (it % 1.0 == 0.0 && Math.abs(it) < 1e15) it.toLong() else it }
            is Number -> value.toLong()
            is String, is Boolean -> value
            else -> throw DatabaseException("Cannot store ${value.javaClass.name}: only maps, lists, strings, numbers and booleans")
        }

        /** A deep copy, so that events keep the values of their time. */
        private fun copy(value: Any): Any =
            if (value is Map<*, *>) TreeMap<String, Any>().apply { value.forEach { (key, child) -> put(key as String, copy(child!!)) } } else value

        /** A tree value as getValue() gives it: maps whose keys are 0..n-1 become lists. */
        internal fun plain(value: Any?): Any? {
            if (value !is Map<*, *>) return value
            val keys = value.keys.map { it as String }
            if (keys.all { key -> key.toIntOrNull()?.let { it in keys.indices } == true }) {
                return keys.indices.map { plain(value[it.toString()]) }
            }
            return HashMap<String, Any?>().apply { value.forEach { (key, child) -> put(key as String, plain(child)) } }
        }
    }
}

class DatabaseException(message: String) : RuntimeException(message)
