/*
 * Tracks one pending activity result at a time. The start functions store a request code and a
 * callback, then launch the activity. onActivityResult runs the callback only when the code
 * matches, the result is RESULT_OK and data is non-null, and then it clears both. Starting another
 * request before a result arrives replaces the stored callback.
 */
package com.tormedex.msgdrops.ui.view.activity.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.startActivityForResult

open class BaseResultActivity : AppCompatActivity() {


    @PublishedApi
    internal var autoGenerateRequestCode = 1




    /**
     * -1 marks that no request is pending.
     */
    @PublishedApi
    internal var nextRequestCode: Int = -1

    @PublishedApi
    internal var nextResultCallback: ((Intent) -> Unit)? = null


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or a different code leaves the pending callback in place.
        if (requestCode == nextRequestCode && resultCode == RESULT_OK && data != null) {
            nextResultCallback?.invoke(data)
            nextResultCallback = null
            nextRequestCode = -1
        }
    }


}

// A request code of -1 takes the next auto-generated code.
inline fun <reified T : Activity> BaseResultActivity.startForResult(
    vararg params: Pair<String, Any?>,
    requestCode: Int = -1,
    noinline callback: (Intent) -> Unit
) {
    // With the counter at 1 and requestCode -1, the request uses 1 and the counter becomes 2; an
    // explicit code such as 5 leaves the counter unchanged.
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult<T>(nextRequestCode, *params)
}

fun BaseResultActivity.startForResultIntent(
    intent: Intent,
    requestCode: Int = -1,
    options: Bundle? = null,
    callback: (Intent) -> Unit
) {
    nextRequestCode = if (requestCode == -1) autoGenerateRequestCode++ else requestCode
    nextResultCallback = callback
    startActivityForResult(intent, nextRequestCode, options)
}
