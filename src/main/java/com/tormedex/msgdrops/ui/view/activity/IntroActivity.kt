/*
 * Shows a swipeable intro of three IntroPageFragment pages, then hands off to the auth screen. A
 * page-change callback relabels the next button and hides skip on the final page. The next button
 * advances one page, or finishes the intro on the last page, and skip finishes from any page.
 * Finishing first sets the showIntro preference to false and then navigates.
 */
package com.tormedex.msgdrops.ui.view.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.databinding.ActivityIntroBinding
import com.tormedex.msgdrops.framework.project.extensions.goToAuth
import com.tormedex.msgdrops.framework.project.prefs.usecase.AppPrefs
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.fragment.IntroPageFragment
import com.shaji.kotlina.extension.generic.gone
import com.shaji.kotlina.extension.generic.visible
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.startActivity

class IntroActivity : BaseActivity<ActivityIntroBinding>() {

    companion object {
        /**
         * The last index is PAGE_COUNT - 1 = 2, which both button checks compare against.
         * getItemCount returns 3 on its own, so the two values must be changed together.
         */
        private const val PAGE_COUNT = 3
        fun start(activity: Activity) {
            activity.startActivity<IntroActivity>()
        }
    }

    override fun inflateLayout() = ActivityIntroBinding.inflate(layoutInflater)
    override fun ActivityIntroBinding.initViews(savedInstanceState: Bundle?) {
        initViewPager(this)
        initBtns(this)
    }

    private fun initViewPager(binding: ActivityIntroBinding) = binding.run {
        vp.adapter = PagerAdapter(this@IntroActivity)
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    // Position 2 shows done and hides skip. Positions 0 and 1 restore next and
                    // skip, so swiping back from the last page brings skip back.
                    PAGE_COUNT - 1 -> {
                        btnNext.setTextResource(R.string.done)
                        btnSkip.gone()
                    }
                    else -> {
                        btnNext.setTextResource(R.string.next)
                        btnSkip.visible()
                    }
                }
            }
        })
        wdi.setViewPager2(vp)
    }

    private fun initBtns(binding: ActivityIntroBinding) = binding.run {
        btnNext.setOnClickListener {
            with(vp.currentItem) {
                // From page 1 a tap scrolls smoothly to page 2, and from page 2 it calls close().
                if (this == PAGE_COUNT - 1) close() else vp.setCurrentItem(this + 1, true)
            }
        }
        btnSkip.setOnClickListener { close() }
    }

    private fun close() {
        AppPrefs.getInstance().showIntro = false
        goToAuth()
    }

    /**
     * Back is swallowed without calling super, so the intro can only be left through skip or done.
     */
    override fun onBackPressed() {
        // do nothing
    }

    inner class PagerAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {

        override fun getItemCount(): Int = 3
        /**
         * Each position from 0 to 2 gets its own fragment built from that index.
         */
        override fun createFragment(position: Int): Fragment =
            IntroPageFragment.initialize(position)
    }

}
