package com.tormedex.msgdrops.ui.view.util

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Stacks the next messages behind the current one: a page leaving to the left slides away as
 * usual, while each of the next [visiblePages] pages stays in place, a little smaller per step.
 * Pages further back are hidden.
 */
class MessageViewPagerTransformer(private val visiblePages: Int) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Later pages are drawn below earlier ones.
        page.translationZ = -position
        if (position <= 0f) {
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
            page.alpha = 1f
        } else {
            val scale = 1f - SCALE_STEP * position
            page.translationX = -page.width * position
            page.scaleX = scale
            page.scaleY = scale
            page.alpha = if (position <= visiblePages) 1f else 0f
        }
    }

    companion object {
        private const val SCALE_STEP = 0.05f
    }
}
