/*
 * Stand-in for list-visibility-utils (danylovolokh),
 * com.volokh.danylo.visibility_utils.calculator.DefaultSingleItemCalculatorCallback (not served by
 * any registry): hands activation and deactivation straight to the ListItem.
 */
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;

public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {

    @Override
    public void activateNewCurrentItem(ListItem newListItem, View newView, int newViewPosition) {
        newListItem.setActive(newView, newViewPosition);
    }

    @Override
    public void deactivateCurrentItem(ListItem listItemToDeactivate, View view, int position) {
        listItemToDeactivate.deactivate(view, position);
    }
}
