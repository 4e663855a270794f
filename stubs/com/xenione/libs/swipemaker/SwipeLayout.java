/*
 * Stand-in for swipe-maker (xenione), com.xenione.libs.swipemaker.SwipeLayout (not served by any
 * registry). The app only uses it as the container of a swipeable card that it moves itself (by
 * animating translationX), so it is a plain FrameLayout holding its children.
 */
package com.xenione.libs.swipemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
