package com.norvirex.norvirex.shots.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the vertical shots feed. It has no view of its own: each page's ShotsPlayerView is
 * added as the control component when that page plays. Shots play on any network without asking.
 */
public class ShotsPlayerController extends BaseVideoController {

    public ShotsPlayerController(@NonNull Context context) {
        this(context, null);
    }

    public ShotsPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShotsPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
