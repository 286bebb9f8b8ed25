// Stand-in for Cloud Storage for Firebase's StorageTask and OnProgressListener (firebase-storage
// is not served here): a Task whose listeners run on the main looper and that also reports
// progress.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

/**
 * Forwards Task methods to an inner completion source and holds progress listeners; the real
 * class's pause, resume, cancel and snapshot are absent.
 */
fun interface OnProgressListener<T> {
    fun onProgress(snapshot: T)
}

abstract class StorageTask<T : StorageTask.ProvideError> : Task<T>() {

    interface ProvideError {
        val error: Exception?
    }

    internal val completion = TaskCompletionSource<T>()
    private val task get() = completion.task
    internal val progressListeners = mutableListOf<OnProgressListener<in T>>()

    fun addOnProgressListener(listener: OnProgressListener<in T>): StorageTask<T> {
        progressListeners.add(listener)
        return this
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in T>): StorageTask<T> = also { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in T>): StorageTask<T> = also { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in T>): StorageTask<T> = also { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener): StorageTask<T> = also { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): StorageTask<T> = also { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): StorageTask<T> = also { task.addOnFailureListener(executor, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<T>): StorageTask<T> = also { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>): StorageTask<T> = also { task.addOnCompleteListener(executor, listener) }
    /**
     * Unlike the real class, the Activity forms of the complete and cancel listeners and the
     * cancel listener without an executor are not forwarded.
     */
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): StorageTask<T> = also { task.addOnCanceledListener(executor, listener) }
    override fun getException(): Exception? = task.exception
    override fun getResult(): T = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): T = task.getResult(exceptionType)
    override fun isCanceled() = task.isCanceled
    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
}
