/*
 * Fragment base that builds its ViewBinding in onCreateView through inflateView. onViewCreated
 * marks the view present, runs and clears queued actions, then calls initViews. The startForResult
 * extensions store one pending request code and callback on the fragment. onActivityResult matches
 * the code, clears the pending state and passes an OK result's Intent to the callback. Only one
 * request is pending at a time: starting another before a result arrives replaces the earlier code
 * and callback, so the earlier result goes unmatched.
 */
package com.tormedex.msgdrops.ui.view.fragment.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.shaji.kotlina.extension.generic.isOk

abstract class BaseFragment<T : ViewBinding> : Fragment() {

    lateinit var binding: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding = inflateView(inflater)
        return binding.root
    }

    abstract fun inflateView(inflater: LayoutInflater): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        listeners.forEach { it.invoke() }
        listeners.clear()
        binding.initViews()
    }

    abstract fun T.initViews()

    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

    /**
     * Public read, private write. It is false again after onDestroyView, so actions queue until
     * the next view exists.
     */
    var viewCreated = false
        private set
    private val listeners = mutableListOf<() -> Unit>()

    //Runs the action now if the view exists, otherwise once it is created
    protected fun doWhenViewCreated(success: () -> Unit) {
        if (viewCreated) success.invoke() else listeners.add(success)
    }

    /**
     * Auto codes start at 1000. An explicit code other than -1 is used as given and leaves this
     * counter alone.
     */
    internal var autoGenerateRequestCode = 1000
    internal var nextRequestCode = -1
    internal var nextResultCallback: ((Intent) -> Unit)? = null

    /**
     * Override default onActivityResult to provide result callback invocation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == nextRequestCode) {
            // Only an OK result with data reaches the callback; either way the pending request is
            // cleared, before the callback runs, so a request that the callback starts stays.
            val callback = nextResultCallback
            nextRequestCode = -1
            nextResultCallback = null
            if (resultCode.isOk() && data != null) {
                callback?.invoke(data)
            }
        }
    }
}

internal inline fun <reified T : Activity, BINDING : ViewBinding> BaseFragment<BINDING>.startForResult(
    vararg params: Pair<String, Any?>, requestCode: Int = -1, noinline callback: (Intent) -> Unit
) = kotlin.run {
    // For -1, takeIf yields null, so the current counter is used and then incremented: a counter
    // of 1000 gives code 1000 and leaves 1001. Any other value, such as 5, is used as is.
    nextRequestCode = requestCode.takeIf { it != -1 } ?: autoGenerateRequestCode.also {
        autoGenerateRequestCode++
    }
    nextResultCallback = callback

    (this as Fragment).startActivityForResult(
        org.jetbrains.anko.internals.AnkoInternals.createIntent(this.requireActivity(), T::class.java, params),
        nextRequestCode
    )
}
/**
 * Same bookkeeping as above, for an Intent the caller has already built.
 */
internal fun <BINDING : ViewBinding> BaseFragment<BINDING>.startForResult(
    intent: Intent, requestCode: Int = -1, callback: (Intent) -> Unit
) = kotlin.run {
    nextRequestCode = requestCode.takeIf { it != -1 } ?: autoGenerateRequestCode.also {
        autoGenerateRequestCode++
    }
    nextResultCallback = callback

    startActivityForResult(intent, nextRequestCode)
}
