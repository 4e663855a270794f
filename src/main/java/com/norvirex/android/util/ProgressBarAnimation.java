/*
 * Drives a ProgressBar's value as a view Animation. On each frame the framework calls
 * applyTransformation with the interpolated fraction, and the bar is set to the value lying that
 * fraction of the way from the start value to the end value.
 */
package com.norvirex.android.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/** Animates a ProgressBar's progress from one value to another. */
public class ProgressBarAnimation extends Animation {

    private final ProgressBar progressBar;
    private final float from;
    private final float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    public ProgressBarAnimation(ProgressBar progressBar, int from, int to) {
        this(progressBar, (float) from, (float) to);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Truncates toward zero. Animating from 0 to 100, a fraction of 0.333 sets the bar to 33.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
