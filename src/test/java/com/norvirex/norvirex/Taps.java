package com.norvirex.norvirex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A finger tap on a view as the user makes it: down and up at its centre, sent to the given parent (lists read touches);
 * whether a screen shows a text.
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationOnScreen(p);
        child.getLocationOnScreen(c);
        float x = c[0] + child.getWidth() / 2f;
        float y = c[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // raw (screen) coordinates stay where the finger is; the parent reads its own
        down.offsetLocation(-p[0], -p[1]);
        up.offsetLocation(-p[0], -p[1]);
        parent.dispatchTouchEvent(down);
        parent.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
