/*
 * Stand-in for list-visibility-utils (danylovolokh),
 * com.volokh.danylo.visibility_utils.calculator.ListItemsVisibilityCalculator (not served by any
 * registry): fed with the list's scroll events, it decides which item is the active one.
 * scrollState uses the list scroll-state values (0 idle, 1 touch scroll, 2 fling), which are also
 * RecyclerView's SCROLL_STATE_* values.
 */
package com.volokh.danylo.visibility_utils.calculator;

import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {
    void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);

    void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState);
}
