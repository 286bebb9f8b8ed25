package com.tormedex.msgdrops.ui.view.custom.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Children at or beyond the shrink distance are drawn at 1 - 0.15 = 0.85 of full size.
     */
    private final float mShrinkAmount = 0.15f; // Ліміт зменшення (15%)
    /**
     * This is a fraction of half the list's extent at which the minimum scale is reached.
     */
    private final float mShrinkDistance = 0.9f; // Відстань до яка зникає зменшення

    /**
     * It's called when the window is scrolled vertically.
     * To check orientation for horizontal and vertical scroll events.
     * @param dy vertical distance needed to be scrolled
     * @param recycler to recycle/remove rows out of the window
     * @param state get or save states
     * @return values already scrolled
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Перевірка орієнтації, щоб обробляти лише вертикальні події прокрутки
        if (getOrientation() == VERTICAL) {
            // Scaling runs after the base class scrolls, so child positions already reflect the
            // new offset.
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // Центрування та масштабування лише для вертикального напрямку
            float midpoint = getHeight() / 2f;
            float d0 = 0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1f;
            float s1 = 1f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f;
                // Clamping at d1 keeps the scale from dropping below s1 for children far from the
                // centre.
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // Вертикальне масштабування
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                // Scale falls linearly from 1 at the centre to 0.85 at d1. For example, height
                // 1000 gives midpoint 500 and d1 450. A child centred at 275 has d 225 and scale
                // 0.925. Both axes use the same value to keep proportions.
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0; // Обробка горизонтального скролу залишається незмінною
    }

    /**
     * It's called when the window is scrolled horizontally.
     * To check orientation for horizontal and vertical scroll events.
     * @param dx horizontal distance needed to be scrolled
     * @param recycler to recycle/remove data out of the window
     * @param state get or save states
     * @return values already scrolled
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Перевірка орієнтації, щоб обробляти лише горизонтальні події прокрутки
        if (getOrientation() == HORIZONTAL) {
            // This mirrors the vertical case, using width and left/right edges.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // Центрування та масштабування лише для горизонтального напрямку
            float midpoint = getWidth() / 2f;
            float d0 = 0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1f;
            float s1 = 1f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // Горизонтальне масштабування
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0; // Обробка вертикального скролу залишається незмінною
    }
}
