/*
 * A no-op bitmap callback, used by SetDataAction for video thumbnails.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.graphics.drawable.BitmapDrawable

object EmptyBitmapHandler : Function1<BitmapDrawable,Unit> {
    override fun invoke(drawable: BitmapDrawable) {
    }
}
