/*
 * Lets the user pick one of three message visibilities, "public", "followers" or "private", from a
 * segmented button group. Each change of the checked button is saved to UserPrefs as the default
 * and passed to the listener. On setup, the check listener is attached before the last saved
 * visibility is restored. setVisibility and getVisibility convert between the strings and button
 * ids, with "private" as the fallback both ways.
 */
package com.tormedex.msgdrops.ui.view.fragment.createmessage

import android.view.LayoutInflater
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentCreateMessageVisibilityBinding
import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.prefs.usecase.UserPrefs
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment

class CreateMessageVisibilityFragment : BaseFragment<FragmentCreateMessageVisibilityBinding>() {

    interface Listener {
        fun onVisibilityChanged(visibility: String)
    }

    /**
     * Listener
     */
    private var listener: Listener? = null

    /**
     * Set listener
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Inflate view
     */
    override fun inflateView(inflater: LayoutInflater): FragmentCreateMessageVisibilityBinding {
        return FragmentCreateMessageVisibilityBinding.inflate(inflater)
    }

    /**
     * Initialize views
     */
    override fun FragmentCreateMessageVisibilityBinding.initViews() {
        initSg()
    }

    /**
     * Init sg
     */
    private fun initSg() = binding.apply {
        sgVisibility.setOnCheckedChangeListener { _, checkedId ->
            SLog.d("Checked Item $checkedId")
            // The checked button is read back through getVisibility, so the saved value and the
            // reported value always come from the same mapping.
            UserPrefs.getInstance().createVisibility = getVisibility()
            listener?.onVisibilityChanged(getVisibility())
        }

        btnVisibilityPrivate.isPushyEnabled = false
        btnVisibilityFollowers.isPushyEnabled = false
        btnVisibilityPublic.isPushyEnabled = false

        btnVisibilityPrivate.setCheckOnClick(true)
        btnVisibilityFollowers.setCheckOnClick(true)
        btnVisibilityPublic.setCheckOnClick(true)

        // Get last saved visibility
        UserPrefs.getInstance().run {
            // Nothing is restored when no visibility has been saved yet. The group keeps its
            // layout default.
            if (createVisibility.isNotBlank()) {
                setVisibility(createVisibility)
            }
        }
    }

    /**
     * Set visibility
     *
     * @param visibility the visibility to set
     */
    fun setVisibility(visibility: String) {
        // Any string other than "public" or "followers", including an empty one, checks the
        // private button.
        binding.sgVisibility.check(
            when (visibility) {
                "public" -> R.id.btnVisibilityPublic
                "followers" -> R.id.btnVisibilityFollowers
                else -> R.id.btnVisibilityPrivate
            }
        )
    }

    /**
     * Get visibility
     *
     * @return the visibility to get
     */
    fun getVisibility() = binding.run {
        // If no button or an unknown button is checked, the result is "private", matching the
        // fallback in setVisibility.
        when (sgVisibility.getCheckedButtonId()) {
            R.id.btnVisibilityPublic -> "public"
            R.id.btnVisibilityFollowers -> "followers"
            else -> "private"
        }
    }

}
