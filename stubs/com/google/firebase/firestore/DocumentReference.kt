// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served here): lets
// the host (the local backend stand-in) write documents into the FirebaseFirestore stand-in.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    /** Replaces the document with a map of values or an object's fields. */
    fun set(data: Any): Task<Void> {
        firestore.write(collectionPath, id, FirebaseFirestore.toData(data))
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        firestore.write(collectionPath, id, null)
        return Tasks.forResult(null)
    }
}
