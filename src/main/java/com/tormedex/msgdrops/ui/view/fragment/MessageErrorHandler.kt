/*
 * Shows a failed message load. It hides the progress indicator, picks an error string from the
 * LocalError code and then reveals the error layout.
 */
package com.tormedex.msgdrops.ui.view.fragment

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentMessageDetailBinding
import com.tormedex.msgdrops.framework.project.auth.firebase.LocalError
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible

class MessageErrorHandler(private val binding: FragmentMessageDetailBinding): Function1<LocalError,Unit> {
    override fun invoke(e: LocalError) {
        binding.clpb.clp.gone()
        binding.layoutError.tv.setText(
                when(e.errorCode){
                    "api_message_not_found" -> R.string.error_message_not_found
                    "api_blocked_content" -> {
                        binding.layoutError.btn.gone()
                        R.string.error_content_blocked }
                    else -> R.string.error_loading_message
                }
        )
        binding.layoutError.root.visible()
    }
}
