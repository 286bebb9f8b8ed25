/*
 * Declares a profile-picture access step with the same setListener hook as the other steps. Its
 * Listener interface has no callbacks, and initViews sets up nothing.
 */
package com.tormedex.msgdrops.ui.view.fragment.access

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment

class AccessProfilePictureFragment : BaseFragment<ViewBinding>() {

    interface Listener {

    }

    private var listener: Listener? = null

    override fun inflateView(inflater: LayoutInflater): ViewBinding {
        TODO("Not yet implemented")
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun ViewBinding.initViews() {

    }

}
