package com.tormedex.msgdrops.ui.view.fragment.base

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

internal inline fun <reified T : Activity, BINDING : ViewBinding> BaseFragment<BINDING>.startForResult(
    vararg params: Pair<String, Any?>, requestCode: Int = -1, noinline callback: (Intent) -> Unit
) = kotlin.run {
    // -1 means "pick one": the counter's current value is used, then the counter is bumped. For
    // example, a counter of 5 yields code 5 and leaves 6.
    nextRequestCode = requestCode.takeIf { it != -1 } ?: autoGenerateRequestCode.also {
        autoGenerateRequestCode++
    }
    // Only one code and callback pair is held, so a second call before a result arrives replaces
    // the first.
    nextResultCallback = callback

    (this as Fragment).startActivityForResult(
        org.jetbrains.anko.internals.AnkoInternals.createIntent(this.requireActivity(), T::class.java, params),
        nextRequestCode
    )
}
internal fun <BINDING : ViewBinding> BaseFragment<BINDING>.startForResult(
    intent: Intent, requestCode: Int = -1, callback: (Intent) -> Unit
) = kotlin.run {
    nextRequestCode = requestCode.takeIf { it != -1 } ?: autoGenerateRequestCode.also {
        autoGenerateRequestCode++
    }
    nextResultCallback = callback

    startActivityForResult(intent, nextRequestCode)
}
