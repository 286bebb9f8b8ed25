// Stand-in for Cloud Storage for Firebase (firebase-storage is not served here): objects are
// files under one folder of this machine (a temporary folder: the app's cache folder on a device),
// and download URLs are file:// URIs that Glide and ExoPlayer load.
package com.google.firebase.storage

import android.net.Uri
import java.io.File
import java.nio.file.Files

class FirebaseStorage private constructor() {

    internal val root: File by lazy { Files.createTempDirectory("firebase-storage").toFile() }

    val reference: StorageReference get() = StorageReference(this, "")

    fun getReference(path: String): StorageReference = reference.child(path)

    /** Takes gs://<bucket>/<path> or a download URL that this stand-in gave out. */
    fun getReferenceFromUrl(url: String): StorageReference {
        val gsPrefix = Regex("^gs://[^/]+/?")
        if (gsPrefix.containsMatchIn(url)) return getReference(url.replace(gsPrefix, ""))
        val uri = Uri.parse(url)
        val rootPath = root.path + "/"
        if (uri.scheme == "file" && uri.path?.startsWith(rootPath) == true) return getReference(uri.path!!.removePrefix(rootPath))
        throw IllegalArgumentException("The storage Uri could not be parsed.")
    }

    /** Host hook for the local backend: the stored object at this path, or null. */
    fun localFile(path: String): File? = getReference(path).file.takeIf { it.isFile }

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
