/*
 * Estimates how far a ScrollView, ListView or RecyclerView is scrolled, in pixels, so a caller can
 * tell whether the content sits at its top or its bottom. The flag picks the direction: the offset
 * from the top, or the space still left below the visible area.
 */
package com.elvevo.slidingup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollableViewHelper {

    /**
     * Returns the scroll offset of the view: measured from the top when isSlidingUp,
     * otherwise the distance still left to the bottom.
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {

        if (scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView s = (ScrollView) scrollableView;
                View child = s.getChildAt(0);
                // Space below the viewport is the child's bottom minus the viewport's lower edge
                // in content coordinates, e.g. 2000 - (800 + 500) = 700.
                return (child.getBottom() - (s.getHeight() + s.getScrollY()));
            }

        } else if (scrollableView instanceof ListView) {
            ListView lv = (ListView) scrollableView;

            if (lv.getChildCount() > 0) {
                if (lv.getAdapter() == null) {
                    return 0;
                }
                if (isSlidingUp) {
                    int firstVisiblePosition = lv.getFirstVisiblePosition();

                    View c = lv.getChildAt(0);
                    // Rows above are counted at the first visible child's height, plus the part of
                    // that child already scrolled off, e.g. position 3, height 100, top -40 gives
                    // 3*100 + 40 = 340.
                    return firstVisiblePosition * c.getHeight() - c.getTop();
                } else {
                    View child = lv.getChildAt(lv.getChildCount() - 1);
                    return (lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1)
                            * child.getHeight() + child.getBottom()
                            - lv.getBottom();
                }

            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) scrollableView;
            if (rv.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

                if (rv.getAdapter() == null) {
                    return 0;
                }

                if (isSlidingUp) {
                    View child = rv.getChildAt(0);
                    // Same estimate as the ListView branch, but using decorated height and top so
                    // that item-decoration insets are included.
                    return (rv.getChildLayoutPosition(child) * layoutManager.getDecoratedMeasuredHeight(child) - layoutManager.getDecoratedTop(child));
                } else {
                    View child = rv.getChildAt(rv.getChildCount() - 1);
                    return ((rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(child) - 1) * layoutManager.getDecoratedMeasuredHeight(child) + layoutManager.getDecoratedBottom(child) - rv.getBottom());
                }

            }
        }
        // Reached for any other view type, or for a list with no laid-out children.
        return 0;
    }
}
