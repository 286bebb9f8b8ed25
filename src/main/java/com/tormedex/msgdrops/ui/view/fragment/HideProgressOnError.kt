/*
 * Error callback that only hides the progress overlay; the LocalError is ignored and the activity
 * stays open.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.shaji.kotlina.extension.generic.gone

internal class HideProgressOnError(private val fragment: MessageDetailFragment) : (LocalError) -> Unit {
    override fun invoke(error: LocalError) {
        fragment.binding.clpb.clp.gone()
    }
}
