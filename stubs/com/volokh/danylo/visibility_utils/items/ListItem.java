/*
 * Stand-in for list-visibility-utils (danylovolokh), com.volokh.danylo.visibility_utils.items.ListItem
 * (not served by any registry): a list item that reports how much of its view is visible and is
 * told when it becomes the single active item and when it stops being it.
 */
package com.volokh.danylo.visibility_utils.items;

import android.view.View;

public interface ListItem {
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
