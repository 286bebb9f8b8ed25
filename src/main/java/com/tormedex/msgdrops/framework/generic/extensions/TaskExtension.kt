/*
 * Turns a finished Play Services Task into callbacks. On success the result is passed on; on
 * failure the exception is logged, and the auth variant maps it through getFirebaseAuthErrorCode
 * and firebaseErrorToLocal.
 */
package com.tormedex.msgdrops.framework.generic.extensions

import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.tormedex.msgdrops.framework.project.extensions.firebaseErrorToLocal
import com.google.android.gms.tasks.Task

/**
 * Reads isSuccessful and result, so call it only once the task has completed. The exception is
 * read with !!, so a failed task must carry one.
 */
fun <T> Task<T>.authTaskCompleteListener(success: (T?) -> Unit, failure: (LocalError) -> Unit) {
	if (this.isSuccessful) {
		success.invoke(this.result)
	} else {
		this.exception!!.log(2)
		failure.invoke(firebaseErrorToLocal(this.exception!!.getFirebaseAuthErrorCode()))
	}
}

@Suppress("UNCHECKED_CAST")
@JvmName("authTaskCompleteListenerOf") fun <T> authTaskCompleteListener(task: Task<T>, success: (T) -> Unit, failure: (LocalError) -> Unit) =
	task.authTaskCompleteListener({ success(it as T) }, failure)

fun <T> Task<T>.taskCompleteListener(success: () -> Unit) {
	if (this.isSuccessful) {
		success.invoke()
	} else {
		this.exception.log()
	}
}
