package com.tormedex.msgdrops.ui.view.fragment

import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.FragmentIntroPageBinding
import com.tormedex.msgdrops.ui.view.fragment.base.BaseFragment

/**
 * One page of the onboarding intro: page 0 shows a message marker, page 1 the nearby (glowing)
 * and read (grey) markers, page 2 the Memory Box.
 */
class IntroPageFragment : BaseFragment<FragmentIntroPageBinding>() {

    companion object {
        private const val ARG_POSITION = "position"
        private val TITLES = intArrayOf(R.string.intro_title_drop, R.string.intro_title_find, R.string.intro_title_keep)
        private val BODIES = intArrayOf(R.string.intro_body_drop, R.string.intro_body_find, R.string.intro_body_keep)

        fun initialize(position: Int) = IntroPageFragment().apply {
            arguments = bundleOf(ARG_POSITION to position)
        }
    }

    override fun inflateView(inflater: LayoutInflater) = FragmentIntroPageBinding.inflate(inflater)

    override fun FragmentIntroPageBinding.initViews() {
        val position = requireArguments().getInt(ARG_POSITION)
        tvTitle.setText(TITLES[position])
        tvBody.setText(BODIES[position])
        clMarkers.isVisible = position < 2
        ivMarkerGlow.isVisible = position == 1
        ivMarkerGrey.isVisible = position == 1
        ivMemoryBox.isVisible = position == 2
    }
}
