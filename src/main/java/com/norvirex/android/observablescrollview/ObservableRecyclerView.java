/*
 * Tracks the vertical scroll offset from the RecyclerView's scroll events and touch gestures, and
 * reports both to a list of ObservableScrollViewCallbacks. The touch handlers mark the start of a
 * gesture (dragging, firstScroll, direction reset to STOP). The scroll listener reports each
 * offset and derives the direction, and lifting the finger reports the last direction.
 */
package com.norvirex.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler view that reports its scroll position, touch downs and the direction of the last
 * scroll when the finger is lifted to {@link ObservableScrollViewCallbacks}, e.g. to hide a
 * header while the user scrolls down.
 */
public class ObservableRecyclerView extends RecyclerView {

    /**
     * Each notification loop iterates over a copy of this list, so a callback may add another
     * listener while being notified without a ConcurrentModificationException.
     */
    private final List<ObservableScrollViewCallbacks> callbacks = new ArrayList<>();
    private int prevScrollY;
    private int scrollY;
    private ScrollState scrollState = ScrollState.STOP;
    /**
     * True from a finger down until the next onScrolled report, so only the first scroll of a
     * gesture carries it.
     */
    private boolean firstScroll;
    private boolean dragging;

    public ObservableRecyclerView(Context context) {
        super(context);
        init();
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Offset in px from the top. Example: going from 300 to 340 gives UP, and from 340
                // to 310 gives DOWN. An unchanged offset keeps the last direction.
                scrollY = computeVerticalScrollOffset();
                if (scrollY != prevScrollY) {
                    scrollState = scrollY > prevScrollY ? ScrollState.UP : ScrollState.DOWN;
                }
                prevScrollY = scrollY;
                for (ObservableScrollViewCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onScrollChanged(scrollY, firstScroll, dragging);
                }
                firstScroll = false;
            }
        });
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // event.
        if (listener != null && !callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees the DOWN even when a child handles the gesture. Clearing dragging
        // first lets onDown run even if the previous gesture never sent an UP here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            onDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                for (ObservableScrollViewCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onUpOrCancelMotionEvent(scrollState);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown() {
        // A DOWN seen by both onInterceptTouchEvent and onTouchEvent therefore notifies the
        // callbacks only once.
        if (dragging) {
            return;
        }
        dragging = true;
        firstScroll = true;
        scrollState = ScrollState.STOP;
        for (ObservableScrollViewCallbacks callback : new ArrayList<>(callbacks)) {
            callback.onDownMotionEvent();
        }
    }
}
