/*
 * Reports a profile through BaseReportFragment, using the profile's uid as suspect id, "profile"
 * as type and three reason keys; the profile is read from the arguments set by newInstance once
 * the view is created.
 */
package com.tormedex.msgdrops.ui.view.fragment.bottomsheet

import android.os.Bundle
import android.view.View

import com.tormedex.msgdrops.framework.project.model.Profile
import com.tormedex.msgdrops.ui.view.fragment.bottomsheet.base.BaseReportFragment

class ReportProfileFragment : BaseReportFragment() {
    private var profile: Profile? = null

    /**
     * Yields an empty string before onViewCreated or when no profile was passed.
     */
    override fun getSuspectId() = profile?.uid ?: ""

    override fun getReasons(): Array<String> = arrayOf("fake_account", "harassment", "other")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<Profile>(EXTRA_PROFILE)?.let { profile = it }
    }

    override fun getSuspectType() = "profile"

    companion object {
        private const val EXTRA_PROFILE = "profile"

        fun newInstance(profile: Profile) = ReportProfileFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_PROFILE, profile)
            }
        }
    }
}
