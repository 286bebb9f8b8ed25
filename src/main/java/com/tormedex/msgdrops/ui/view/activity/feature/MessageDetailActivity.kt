/*
 * Shows details for one or more message IDs as pages in a swipeable ViewPager2, one fragment per
 * ID. start packs the IDs into a string-array extra. onCreate reads that extra back, builds the
 * pager or finishes if the extra is absent, and wires the close button.
 */
package com.tormedex.msgdrops.ui.view.activity.feature

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tormedex.msgdrops.databinding.ActivityMessageDetailBinding
import com.tormedex.msgdrops.framework.generic.extensions.view.initFinishListener
import com.tormedex.msgdrops.ui.view.activity.base.BaseActivity
import com.tormedex.msgdrops.ui.view.fragment.MessageDetailFragment
import com.tormedex.msgdrops.ui.view.util.MessageViewPagerTransformer
import org.jetbrains.anko.internals.AnkoInternals

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    companion object {
        private const val EXTRA_MESSAGE_IDS = "message_ids"

        fun start(activity: Activity, vararg msgId: String) {
            // Anko puts each pair into the intent's extras; the vararg arrives as Array<String>,
            // which onCreate reads back with getStringArrayExtra.
            AnkoInternals.internalStartActivity(
                activity,
                MessageDetailActivity::class.java,
                arrayOf(EXTRA_MESSAGE_IDS to msgId)
            )
        }
    }

    override fun inflateLayout(): ActivityMessageDetailBinding {
        return ActivityMessageDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a missing extra finishes the screen; an empty array gives a pager with zero pages.
        intent.getStringArrayExtra(EXTRA_MESSAGE_IDS)?.let {
            initViewPager(*it)
        } ?: run {
            finish()
        }

        binding.ibClose.initFinishListener()
    }

    private fun initViewPager(vararg msgIds: String) {
        binding.vp.adapter = Adapter(this, msgIds.toMutableList())
        // Keeps up to three pages on each side of the current one alive, matching the 3 passed to
        // the page transformer.
        binding.vp.offscreenPageLimit = 3
        binding.vp.setPageTransformer(MessageViewPagerTransformer(3))
    }

    /**
     * One page per ID, in order: with IDs ["a", "b"] there are 2 pages, and position 1 builds the
     * fragment for "b". Fragments are created lazily as pages are needed.
     */
    class Adapter(activity: FragmentActivity, var msgIds: List<String>) :
        FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = msgIds.size

        override fun createFragment(position: Int): Fragment {
            return MessageDetailFragment.newInstance(msgIds[position])
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
