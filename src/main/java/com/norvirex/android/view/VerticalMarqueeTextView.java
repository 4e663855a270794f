package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A single text that scrolls slowly upwards when it is taller than the view, pauses at the end and
 * starts again from the top. Callers style the inner {@link #textView} directly.
 */
public class VerticalMarqueeTextView extends ScrollView {

    private static final long FRAME_DELAY_MS = 40L;
    private static final long PAUSE_MS = 1500L;

    /** The text shown inside the scroller. */
    public final android.widget.TextView textView;

    private boolean running;

    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int maxScroll = Math.max(0, textView.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
            if (maxScroll <= 0) {
                // Everything fits: stay at the top and check again later (the text may change).
                scrollTo(0, 0);
                postDelayed(this, PAUSE_MS);
            } else if (getScrollY() >= maxScroll) {
                postDelayed(rewinder, PAUSE_MS);
            } else {
                scrollBy(0, 1);
                postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    private final Runnable rewinder = new Runnable() {
        @Override
        public void run() {
            scrollTo(0, 0);
            postDelayed(scroller, PAUSE_MS);
        }
    };

    public VerticalMarqueeTextView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        textView = new TextView(context, attrs);
        textView.setId(NO_ID);
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);
        textView.setVisibility(VISIBLE);
        textView.setClickable(false);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        scrollTo(0, 0);
        restart();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(scroller);
        removeCallbacks(rewinder);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // The text only scrolls by itself; touches go to the parent.
        return false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return false;
    }

    private void restart() {
        removeCallbacks(scroller);
        removeCallbacks(rewinder);
        running = isAttachedToWindow();
        if (running) {
            postDelayed(scroller, PAUSE_MS);
        }
    }
}
