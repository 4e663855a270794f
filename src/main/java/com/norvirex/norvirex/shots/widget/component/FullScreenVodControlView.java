package com.norvirex.norvirex.shots.widget.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The on-demand control bar for a screen that handles full screen itself (by rotating, with its
 * own button): the same bar as {@link VodControlView} without the full-screen button.
 */
public class FullScreenVodControlView extends VodControlView {

    public FullScreenVodControlView(@NonNull Context context) {
        this(context, null);
    }

    public FullScreenVodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenVodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFullScreen.setVisibility(GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        mFullScreen.setVisibility(GONE);
    }
}
