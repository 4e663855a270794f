/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.components.ComponentBase: what axes, legend and
 * description share: on/off, text size (set in dp, kept in pixels), text color, typeface and the
 * x/y offsets used when they are drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected Typeface mTypeface = null;
    protected float mTextSize = -1f;
    protected int mTextColor = Color.BLACK;

    public ComponentBase() {
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Sets the text size in dp; values are kept between 6 and 24 dp, as the library does. */
    public void setTextSize(float size) {
        if (size > 24f) {
            size = 24f;
        }
        if (size < 6f) {
            size = 6f;
        }
        mTextSize = Utils.convertDpToPixel(size);
    }

    /** The text size in pixels. */
    public float getTextSize() {
        if (mTextSize < 0f) {
            mTextSize = Utils.convertDpToPixel(10f);
        }
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    /** Horizontal distance between the component and the chart, in pixels. */
    public float getXOffset() {
        return Utils.convertDpToPixel(mXOffset);
    }

    /** Vertical distance between the component and the chart, in pixels. */
    public float getYOffset() {
        return Utils.convertDpToPixel(mYOffset);
    }
}
