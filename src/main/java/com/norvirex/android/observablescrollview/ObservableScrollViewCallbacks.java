package com.norvirex.android.observablescrollview;

/** Hears the scrolling of an {@link ObservableRecyclerView}. */
public interface ObservableScrollViewCallbacks {
    /**
     * The view scrolled to {@code scrollY} px from the top; {@code firstScroll} is true for the
     * first move of a drag, {@code dragging} while the finger is down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /** A finger went down on the view. */
    void onDownMotionEvent();

    /** The finger was lifted (or the gesture cancelled) after scrolling in the given direction. */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
