/*
 * Stand-in for list-visibility-utils (danylovolokh),
 * com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter (not served by any registry):
 * access to the child views of a list and the adapter positions they show.
 */
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {
    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
