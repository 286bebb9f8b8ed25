/*
 * Builds and caches map marker icons in a single shared instance. Message markers are drawn from a
 * MessageMarkerDrawable and cached by category and state. Cluster markers come from one
 * IconGenerator whose oval background is recoloured for each count bucket, and they are cached by
 * bucket. init must run before any cluster or text icon is requested, because it creates that
 * generator and the shared circle drawable.
 */
package com.tormedex.msgdrops.framework.project.map.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.ViewGroup

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.project.map.model.Icon
import com.tormedex.msgdrops.framework.project.map.model.IconFactory
import com.tormedex.msgdrops.main.App
import com.tormedex.msgdrops.ui.view.custom.map.MessageMarkerDrawable
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.SquareTextView

import org.jetbrains.anko.dip

class MarkerIconHolder private constructor() {
    companion object {
        @JvmField val instance = MarkerIconHolder()
        fun getInstance() = instance
    }

    /**
     * Ascending thresholds; getBucket relies on this order to map a count to the largest threshold
     * not above it.
     */
    private val BUCKETS = intArrayOf(10, 20, 50, 100, 200, 500, 1000)
    private val icons: MutableMap<String, Icon> = mutableMapOf()
    private val bucketIcons: MutableMap<Int, Icon> = mutableMapOf()
    private val iconGenerator: IconGenerator by lazy { IconGenerator(App.getInstance()) }
    private lateinit var clusterIconGenerator: IconGenerator
    private lateinit var mColoredCircleBackground: ShapeDrawable

    /**
     * Calling it again replaces the generator and circle drawable, but icons already in
     * bucketIcons stay cached.
     */
    fun init(context: Context) {
        clusterIconGenerator = IconGenerator(context)
        clusterIconGenerator.setContentView(makeSquareTextView(context))
        clusterIconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance)
        clusterIconGenerator.setBackground(makeClusterBackground(context))
    }

    private fun makeSquareTextView(context: Context): SquareTextView {
        val squareTextView = SquareTextView(context)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        squareTextView.layoutParams = layoutParams
        squareTextView.id = R.id.amu_text
        val twelveDpi = context.dip(12)
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi)
        return squareTextView
    }

    private fun makeClusterBackground(context: Context): LayerDrawable {
        // Kept in a field so getClusterMarkerIcon can recolour it; as layer 1, inset by 3dp, it
        // leaves the outline layer visible as a ring.
        mColoredCircleBackground = ShapeDrawable(OvalShape())
        val outline = ShapeDrawable(OvalShape())
        outline.paint.color = -0x7f000001
        val background = LayerDrawable(arrayOf(outline, mColoredCircleBackground))
        val strokeWidth = context.dip(3)
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        return background
    }

    /**
     * The key is "<category>-<state>"; a null result is not stored, so the next call tries again.
     */
    fun getIcon(ctx: Context, state: Int, category: String): Icon? {
        val id = category + "-" + state
        var icon = icons[id]
        if (icon == null) {
            icon = IconFactory.getInstance(ctx).fromDrawable(MessageMarkerDrawable(ctx, state, category), ctx.dip(64), ctx.dip(64))
            if (icon != null)
                icons[id] = icon
        }
        return icon
    }

    fun getClusterMarkerIcon(ctx: Context, count: Int): Icon? {
        val bucket = getBucket(count)
        var icon = bucketIcons[bucket]
        if (icon == null) {
            // The generator's background holds this drawable, so the colour must be set before
            // makeIcon draws it; e.g. bucket 20 gives hue 280*280/90000*220 ≈ 191.6, and buckets
            // of 300 or more give hue 0.
            mColoredCircleBackground.paint.color = getClusterColor(bucket)
            icon = IconFactory.getInstance(ctx).fromBitmap(clusterIconGenerator.makeIcon(getClusterText(bucket)))
            bucketIcons[bucket] = icon
        }
        return icon
    }

    /**
     * Not cached; the background keeps whatever colour the last uncached cluster icon set.
     */
    fun getTextIcon(ctx: Context, text: String): Icon = IconFactory.getInstance(ctx).fromBitmap(clusterIconGenerator.makeIcon(text))

    private fun getBucket(size: Int): Int {
        if (size <= BUCKETS[0]) {
            // Counts up to the first threshold are their own bucket, e.g. 7 stays 7 and 10 stays
            // 10, shown as "10+".
            return size
        }

        // get the bucket for this particular size
        for (i in 0 until BUCKETS.size - 1) {
            // E.g. 35 is not below 20 but is below 50, so its bucket is 20; counts from 1000 up
            // fall through to 1000.
            if(size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }

        return BUCKETS[BUCKETS.size - 1]
    }

    // get a color ranging from blue to red depending on amount of markers
    private fun getClusterColor(clusterSize: Int) =
            Color.HSVToColor(floatArrayOf((300f - clusterSize.coerceAtMost(300)) * (300f - clusterSize.coerceAtMost(300)) / 90000f * 220f, 1f, 0.6f))

    // get text for cluster buckets
    // below the first bucket the exact count, otherwise with a plus sign
    private fun getClusterText(bucket: Int) = if (bucket < BUCKETS[0]) bucket.toString() else "$bucket+"
}
