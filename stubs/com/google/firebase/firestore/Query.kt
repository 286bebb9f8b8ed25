// Stand-in for Cloud Firestore's Query (firebase-firestore is not served here): equality filters,
// one ordering and a limit over a collection of the FirebaseFirestore stand-in.
package com.google.firebase.firestore

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + (field to value), order, limit)

    fun orderBy(field: String, direction: Direction): Query = Query(firestore, collectionPath, filters, field to direction, limit)

    fun limit(limit: Long): Query = Query(firestore, collectionPath, filters, order, limit)

    /** The matching documents, in order. */
    internal fun run(documents: Collection<Map<String, Any?>>): List<Map<String, Any?>> {
        var results = documents.filter { document -> filters.all { (field, value) -> same(fieldValue(document, field), value) } }
        order?.let { (field, direction) ->
            results = results.filter { fieldValue(it, field) != null }
                .sortedWith { a, b -> compare(fieldValue(a, field), fieldValue(b, field)) }
            if (direction == Direction.DESCENDING) results = results.reversed()
        }
        return limit?.let { results.take(it.toInt()) } ?: results
    }

    private fun fieldValue(document: Map<String, Any?>, field: String): Any? =
        field.split('.').fold(document as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }

    private fun same(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    private fun compare(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        else -> rank(a).compareTo(rank(b))
    }

    private fun rank(value: Any?) = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is String -> 3
        else -> 4
    }

    /** Calls onChange with the results now and after each write to the collection, until the returned function is called. */
    internal fun listen(onChange: (List<Map<String, Any?>>) -> Unit): () -> Unit = firestore.listen(this, onChange)
}
