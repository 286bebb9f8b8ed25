// Stand-in for the dots indicator of com.tbuonomo:dotsindicator, which no registry here serves:
// one dot per page of a ViewPager2, the current page's dot drawn wider and in the accent colour.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/**
 * Draws one 8 dp dot per page, counted once in setViewPager2, and widens the selected one; unlike
 * the library, it ignores XML attributes and draws no sliding worm.
 */
class WormDotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setViewPager2(viewPager2: ViewPager2) {
        val count = viewPager2.adapter?.itemCount ?: 0
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        select(viewPager2.currentItem, size)
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position, size)
        })
    }

    private fun select(position: Int, size: Int) {
        for (i in 0 until childCount) {
            val dot = getChildAt(i)
            dot.isSelected = i == position
            dot.layoutParams.width = if (i == position) size * 2 else size
            dot.background = GradientDrawable().apply {
                cornerRadius = size / 2f
                setColor(if (i == position) Color.parseColor("#FFFF8A00") else Color.LTGRAY)
            }
            dot.requestLayout()
        }
    }
}
