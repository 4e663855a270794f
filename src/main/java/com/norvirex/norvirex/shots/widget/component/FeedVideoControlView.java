/*
 * Shows a thin progress line and a remaining-time label under a feed video while it plays, and
 * stays hidden in every other state it handles. The player reports state changes through
 * onPlayStateChanged. PLAYING makes the view visible and asks the attached wrapper to start
 * progress updates, which then arrive through setProgress with duration and position in
 * milliseconds. IDLE and PLAYBACK_COMPLETED clear the line and text before hiding, so a reused
 * view starts empty. attach must run before playback for progress updates and buffered amounts to
 * work.
 */
package com.norvirex.norvirex.shots.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvirex.norvirex.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Light control for videos that play inside a feed row: a thin progress line and the time left,
 * with no buttons, so taps stay with the row (mute, open detail).
 */
public class FeedVideoControlView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach. Until then PLAYING starts no progress updates, and setProgress treats the
     * buffered share as 0.
     */
    private ControlWrapper mControlWrapper;
    private final ProgressBar mBottomProgress;
    private final TextView mRemainingTime;

    public FeedVideoControlView(@NonNull Context context) {
        this(context, null);
    }

    public FeedVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden, so nothing shows before the first PLAYING state.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.shots_layout_feed_control_view, this, true);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mRemainingTime = findViewById(R.id.remaining_time);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PLAYING:
                setVisibility(VISIBLE);
                mBottomProgress.setVisibility(VISIBLE);
                mRemainingTime.setVisibility(VISIBLE);
                if (mControlWrapper != null) {
                    mControlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // Both progress values and the text are cleared so the next video does not start
                // with the previous values.
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mRemainingTime.setText(null);
                setVisibility(GONE);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // With no known duration the time text is hidden and the line keeps whatever it last
        // showed.
        if (duration <= 0) {
            mRemainingTime.setVisibility(GONE);
            return;
        }
        // Double arithmetic avoids integer division, which would give 0 for every position short
        // of the end. For example, position 30000, duration 120000 and max 1000 give 250.
        mBottomProgress.setProgress((int) (position * 1.0 / duration * mBottomProgress.getMax()));
        int percent = mControlWrapper != null ? mControlWrapper.getBufferedPercentage() : 0;
        // The buffered percentage is scaled by ten, so 40 gives 400. From 95 up the secondary bar
        // is filled to its max.
        mBottomProgress.setSecondaryProgress(percent >= 95 ? mBottomProgress.getMax() : percent * 10);
        mRemainingTime.setVisibility(VISIBLE);
        // The remaining time is clamped at 0 in case the reported position passes the duration.
        mRemainingTime.setText(PlayerUtils.stringForTime(Math.max(0, duration - position)));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
