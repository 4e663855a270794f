package com.norvirex.android.interfaces;

/**
 * Hears a pick in a search result list: {@code object} is the picked item and {@code actionType}
 * says what kind of item or action it is.
 */
public interface OnSearchListener {
    void onSearchItemClick(Object object, int actionType);

    /** The typed text was chosen as a new item instead of one of the results. */
    void onAddNewItemClick(String text);
}
