// Stand-in for Cloud Storage for Firebase's StorageReference (firebase-storage is not served
// here): a path under the FirebaseStorage stand-in's folder.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import java.io.File

/**
 * A path resolved to a file under the storage folder; a missing object fails with
 * FirebaseException, where the real SDK gives StorageException.
 */
class StorageReference internal constructor(private val storage: FirebaseStorage, internal val path: String) {

    internal val file: File get() = File(storage.root, path)

    fun child(pathString: String): StorageReference {
        val segments = (path.split('/') + pathString.split('/')).filter { it.isNotEmpty() && it != "." }
        require(segments.none { it == ".." }) { "Invalid path: $pathString" }
        return StorageReference(storage, segments.joinToString("/"))
    }

    fun putFile(uri: Uri): UploadTask = UploadTask(uri, file).also { it.start() }

    val downloadUrl: Task<Uri>
        get() {
            val source = TaskCompletionSource<Uri>()
            if (path.isNotEmpty() && file.isFile) source.setResult(Uri.fromFile(file))
            else source.setException(FirebaseException("Object does not exist at location."))
            return source.task
        }
}
