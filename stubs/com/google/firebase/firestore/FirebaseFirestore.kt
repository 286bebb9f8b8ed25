// Stand-in for Cloud Firestore (firebase-firestore is not served here): in-memory collections of
// documents for this process. Writes apply at once; query listeners get the new results on the
// main looper, as with the real SDK. Documents are maps of JSON-like values; objects are mapped
// to and from them by their fields, with @PropertyName names.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Field

class FirebaseFirestore private constructor() {

    private class Registration(val query: Query, val onChange: (List<Map<String, Any?>>) -> Unit)

    /** Documents by id, per collection path. */
    private val collections = mutableMapOf<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val registrations = mutableListOf<Registration>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath.trim('/'))

    @Synchronized
    internal fun write(collectionPath: String, id: String, data: Map<String, Any?>?) {
        val documents = collections.getOrPut(collectionPath) { LinkedHashMap() }
        if (data == null) documents.remove(id) else documents[id] = data
        registrations.filter { it.query.collectionPath == collectionPath }.forEach { notify(it) }
    }

    @Synchronized
    internal fun listen(query: Query, onChange: (List<Map<String, Any?>>) -> Unit): () -> Unit {
        val registration = Registration(query, onChange)
        registrations.add(registration)
        notify(registration)
        return { synchronized(this) { registrations.remove(registration) } }
    }

    private fun notify(registration: Registration) {
        val results = registration.query.run(collections[registration.query.collectionPath]?.values.orEmpty())
        Handler(Looper.getMainLooper()).post { registration.onChange(results) }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Field names as stored: the @PropertyName of the field's getter, else the field's name. */
        private val gson: Gson = GsonBuilder().setFieldNamingStrategy(FieldNamingStrategy { field: Field ->
            val getter = "get" + field.name.replaceFirstChar { it.uppercase() }
            field.declaringClass.declaredMethods.firstOrNull { it.name == getter && it.parameterCount == 0 }
                ?.getAnnotation(PropertyName::class.java)?.value ?: field.name
        }).create()

        @Suppress("UNCHECKED_CAST")
        internal fun toData(value: Any): Map<String, Any?> =
            value as? Map<String, Any?> ?: gson.fromJson(gson.toJsonTree(value), Map::class.java) as Map<String, Any?>

        internal fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T = gson.fromJson(gson.toJsonTree(data), type)
    }
}
