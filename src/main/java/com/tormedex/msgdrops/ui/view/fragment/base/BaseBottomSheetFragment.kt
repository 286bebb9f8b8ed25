/*
 * Bottom-sheet dialog base that inflates a ViewBinding, lets callers queue work until the view
 * exists, and delivers activity results to one pending callback. In onViewCreated, queued actions
 * run once and are cleared before initViews is called on the binding. onDestroyView resets the
 * flag, so later doWhenViewCreated calls queue again. The startForResult extensions set
 * nextRequestCode and nextResultCallback, and onActivityResult consumes them.
 */
package com.tormedex.msgdrops.ui.view.fragment.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shaji.kotlina.extension.generic.isOk

abstract class BaseBottomSheetFragment<T : ViewBinding> : BottomSheetDialogFragment() {
    lateinit var binding: T
    /**
     * True only between onViewCreated and onDestroyView.
     */
    protected var viewCreated = false
    private val listeners = mutableListOf<() -> Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindView(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Queued actions run before initViews, so they cannot rely on anything initViews sets up.
        listeners.forEach { it.invoke() }
        listeners.clear()
        binding.initViews()
    }

    abstract fun bindView(inflater: LayoutInflater): T

    abstract fun T.initViews()

    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

    //Runs the action now if the view exists, otherwise once it is created
    fun doWhenViewCreated(success: () -> Unit) {
        if (viewCreated) success.invoke() else listeners.add(success)
    }

    /**
     * PublishedApi lets the public inline startForResult read and write these internal fields.
     */
    @PublishedApi
    internal var autoGenerateRequestCode = 1000
    @PublishedApi
    internal var nextRequestCode = -1
    @PublishedApi
    internal var nextResultCallback: ((Intent) -> Unit)? = null

    /**
     * Override default onActivityResult to provide result callback invocation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other codes pass through untouched. A matching code is consumed once,
        // whether or not the result was OK.
        if (requestCode == nextRequestCode) {
            if (resultCode.isOk() && data != null) {
                nextResultCallback?.invoke(data)
            }
            nextRequestCode = -1
            nextResultCallback = null
        }
    }
}
