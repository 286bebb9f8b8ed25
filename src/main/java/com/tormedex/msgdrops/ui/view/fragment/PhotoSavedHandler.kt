/*
 * Runs once the message photo's bitmap loads. It writes the bitmap to a new temp file and stores a
 * file Uri for it on the fragment as photoUri.
 */
package com.tormedex.msgdrops.ui.view.fragment

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.tormedex.msgdrops.framework.project.extensions.toFile
import com.tormedex.msgdrops.framework.project.utils.constants.createViewPictureTempFile

class PhotoSavedHandler(private val fragment: MessageDetailFragment): Function1<BitmapDrawable,Unit> {
    override fun invoke(d: BitmapDrawable) {

        val f = createViewPictureTempFile()

        d.bitmap.toFile(f)

        fragment.photoUri = Uri.fromFile(f)
    }
}
