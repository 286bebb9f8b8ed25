@file:JvmName("BaseBottomSheetFragmentKt")

package com.tormedex.msgdrops.ui.view.fragment.base

import android.app.Activity
import android.content.Intent
import androidx.viewbinding.ViewBinding
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Start an activity for result with a callback attached to handle the data.
 *
 * * If the intent is not resolved, an exception will be thrown.
 * * Remember to check result status before using it.
 *
 * @param params the values parameters.
 * @param requestCode the request code, `-1` is default use internal auto increment value.
 * @param callback to receive the result data of activity.
 */
inline fun <reified T : Activity> BaseBottomSheetFragment<ViewBinding>.startForResult(
    params: Array<Pair<String, Any?>>,
    requestCode: Int = -1,
    noinline callback: (Intent) -> Unit,
) {
    // -1 means auto: the first auto request gets 1000, the next 1001; an explicit code leaves the
    // counter unchanged. Any earlier pending callback is overwritten.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(
        AnkoInternals.createIntent(requireActivity(), T::class.java, params),
        nextRequestCode
    )
}

/**
 * Start an activity for result with a callback attached to handle the data.
 *
 * * If the intent is not resolved, an exception will be thrown.
 * * Remember to check result status before using it.
 *
 * @param intent the intent to start activity.
 * @param requestCode the request code, `-1` is default use internal auto increment value.
 * @param callback to receive the result data of activity.
 */
fun BaseBottomSheetFragment<ViewBinding>.startForResult(
    intent: Intent,
    requestCode: Int = -1,
    callback: (Intent) -> Unit,
) {
    // Same scheme as the reified overload; only one request is tracked, so the result of an
    // earlier, overwritten request is ignored.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode)
}
