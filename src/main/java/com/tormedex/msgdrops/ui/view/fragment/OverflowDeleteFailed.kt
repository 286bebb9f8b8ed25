/*
 * An error callback whose body ignores the given Throwable entirely.
 */
package com.tormedex.msgdrops.ui.view.fragment

class OverflowDeleteFailed(private val fragment: MessageDetailFragment): Function1<Throwable,Unit> {
    override fun invoke(error: Throwable) {
    }
}
