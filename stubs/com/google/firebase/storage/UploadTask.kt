// Stand-in for Cloud Storage for Firebase's UploadTask (firebase-storage is not served here):
// copies the file or content URI into the FirebaseStorage stand-in's folder in chunks on the main
// looper, reporting progress after each chunk; the object appears complete or not at all.
package com.google.firebase.storage

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies the source file or content URI into the local storage folder one chunk per main-looper
 * message. The real UploadTask sends the bytes to Cloud Storage off the main thread instead. Bytes
 * go to a .part file, which is renamed onto the target when the input ends and deleted on failure.
 */
class UploadTask internal constructor(private val source: Uri, private val target: File) : StorageTask<UploadTask.TaskSnapshot>() {

    /** totalByteCount is -1 when the source does not tell its size. */
    class TaskSnapshot internal constructor(val bytesTransferred: Long, val totalByteCount: Long) : StorageTask.ProvideError {
        override val error: Exception? get() = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private val partFile = File(target.path + ".part")
    private var input: InputStream? = null
    private var output: OutputStream? = null
    private var transferred = 0L
    private var total = -1L

    internal fun start() {
        handler.post {
            try {
                if (source.scheme == null || source.scheme == "file") {
                    val file = File(source.path!!)
                    total = file.length()
                    input = FileInputStream(file)
                } else {
                    val resolver = FirebaseApp.getInstance().applicationContext.contentResolver
                    total = try { resolver.openAssetFileDescriptor(source, "r")?.use { it.length } ?: -1L } catch (e: Exception) { -1L }
                    input = resolver.openInputStream(source) ?: throw FirebaseException("Cannot read $source")
                }
                target.parentFile!!.mkdirs()
                output = partFile.outputStream()
                copyChunk()
            } catch (e: Exception) {
                fail(e)
            }
        }
    }

    private fun copyChunk() {
        try {
            val buffer = ByteArray(CHUNK_SIZE)
            val read = input!!.read(buffer)
            if (read < 0) {
                close()
                if (!partFile.renameTo(target)) throw FirebaseException("Cannot store ${target.path}")
                completion.setResult(TaskSnapshot(transferred, total))
                return
            }
            output!!.write(buffer, 0, read)
            transferred += read
            val snapshot = TaskSnapshot(transferred, total)
            progressListeners.toList().forEach { it.onProgress(snapshot) }
            handler.post { copyChunk() }
        } catch (e: Exception) {
            fail(e)
        }
    }

    private fun fail(e: Exception) {
        close()
        partFile.delete()
        completion.setException(e as? FirebaseException ?: FirebaseException("An unknown error occurred, please check the HTTP result code and inner exception for server response.", e))
    }

    private fun close() {
        try { input?.close() } catch (ignored: Exception) { }
        try { output?.close() } catch (ignored: Exception) { }
    }

    private companion object {
        const val CHUNK_SIZE = 256 * 1024
    }
}
