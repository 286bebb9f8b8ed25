/*
 * Completion callback that hides the progress overlay and then finishes the detail fragment's
 * hosting activity.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.shaji.kotlina.extension.generic.gone

internal class HideProgressAndFinish(private val fragment: MessageDetailFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.clpb.clp.gone()
        fragment.requireActivity().finish()
    }
}
