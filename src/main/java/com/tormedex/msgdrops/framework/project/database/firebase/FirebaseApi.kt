/*
 * Central access point for Firebase: auth state, Storage downloads and uploads, the Realtime
 * Database location node and the Firestore notifications collection. Auth values are read from
 * FirebaseAuth on each access, never cached, so they follow sign-in and sign-out at once. The
 * profile photo upload and the notifications query return null when no user is signed in.
 */
package com.tormedex.msgdrops.framework.project.database.firebase

import android.net.Uri
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageTask
import com.google.firebase.storage.UploadTask

object FirebaseApi {

    //Region Table
    private const val TABLE_NOTIFICATIONS = "notifications"
    private const val TABLE_MESSAGE_LOCATION = "message_location"
    //endregion

    //Region Fields
    private const val FIELD_UID = "uid"
    private const val FIELD_CREATED_ON = "created_on"
    //endregion

    val isSignedIn get() = fUser != null
    /**
     * The property's getter already compiles to isSignedIn() on the JVM, so this function needs a
     * different JVM name to avoid a clash.
     */
    @JvmName("isSignedInNow") fun isSignedIn() = isSignedIn
    val fUser: FirebaseUser? get() = FirebaseAuth.getInstance().currentUser
    val myUid get() = fUser?.uid

    /**
     * Takes a path relative to the default bucket's root. getFileUrl below takes a full storage
     * URL instead.
     */
    fun getFileUrlFromPath(path: String, success: (String) -> Unit, failure: (Exception?) -> Unit) {
        FirebaseStorage.getInstance().getReference(path).downloadUrl
            .addOnCompleteListener {
                if(it.isSuccessful) {
                    success(it.result.toString())
                } else failure(it.exception)
            }
    }

    fun getFileUrl(uri: String, success: (String) -> Unit, failure: (Exception?) -> Unit) {
        FirebaseStorage.getInstance().getReferenceFromUrl(uri).downloadUrl
            .addOnCompleteListener {
                if(it.isSuccessful) {
                    success(it.result.toString())
                } else failure(it.exception)
            }
    }

    val messagesLocationRef: DatabaseReference get() = FirebaseDatabase.getInstance().getReference(TABLE_MESSAGE_LOCATION)
    val notificationsRef: CollectionReference get() = FirebaseFirestore.getInstance().collection(TABLE_NOTIFICATIONS)
    /**
     * Gives the signed-in user's 30 newest notifications, newest first by created_on. The elvis
     * return makes it null when signed out.
     */
    val myNotificationsQuery: Query? get() { return notificationsRef
        .whereEqualTo(FIELD_UID, fUser?.uid ?: return null)
        .orderBy(FIELD_CREATED_ON, Query.Direction.DESCENDING).limit(30) }

    fun uploadProfilePhoto(sourceUri: Uri, progressListener: ((Float) -> Unit)? = null, success: () -> Unit, failure: (LocalError) -> Unit): StorageTask<UploadTask.TaskSnapshot>? {
        // Every upload for a user goes to the same object path, so a new photo overwrites the
        // previous one.
        val storageBucket = "input/profile/photo/${fUser?.uid ?: return null}"
        return uploadFile(sourceUri, storageBucket, progressListener, success, failure)
    }

    fun uploadFile(sourceUri: Uri, storageBucketPath: String, progressListener: ((Float) -> Unit)? = null, success: () -> Unit, failure: (LocalError) -> Unit): StorageTask<UploadTask.TaskSnapshot> {
        return FirebaseStorage.getInstance()
            .getReference(storageBucketPath)
            .putFile(sourceUri)
            .addOnProgressListener {
                // Reports progress as a percentage: for example, 512 of 2048 bytes gives 25.0.
                val progress = it.bytesTransferred*100f/it.totalByteCount
                progressListener?.invoke(progress)
            }
            .addOnFailureListener {
                // The Storage exception is dropped, and callers receive only the fixed
                // "error_upload_file" key.
                failure(LocalError("error_upload_file"))
            }
            .addOnSuccessListener { success() }
    }
}
