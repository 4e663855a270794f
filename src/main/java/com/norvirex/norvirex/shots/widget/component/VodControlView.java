/*
 * Runs the bottom control bar of an on-demand video and keeps the seek bar, the thin bottom line
 * and the time labels in step with the player. The player drives onPlayStateChanged,
 * onVisibilityChanged and setProgress. PLAYING makes the view visible and starts progress updates,
 * and IDLE or PLAYBACK_COMPLETED hide it and reset both bars. The seek bar is bidirectional:
 * dragging sets mIsDragging so incoming progress is ignored, previews the target time, and on
 * release converts the bar position into milliseconds and seeks. Subclasses reach the views
 * through the protected fields and may replace the layout or full-screen behaviour.
 */
package com.norvirex.norvirex.shots.widget.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvirex.norvirex.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Bottom bar of an on-demand video: play/pause, elapsed time, seek bar, total time and a full-screen
 * button. While the controls are hidden a thin progress line shows at the bottom instead.
 */
public class VodControlView extends FrameLayout implements IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set by attach. Every use except toggleFullScreen checks it for null first.
     */
    protected ControlWrapper mControlWrapper;

    protected final TextView mTotalTime;
    protected final TextView mCurrTime;
    protected final ImageView mFullScreen;
    protected final LinearLayout mBottomContainer;
    protected final SeekBar mVideoProgress;
    protected final ProgressBar mBottomProgress;
    protected final ImageView mPlayButton;

    /**
     * True while the user drags the seek bar, so setProgress does not move the thumb from under
     * the finger.
     */
    private boolean mIsDragging;
    /**
     * When false, the thin line is never toggled by visibility changes, and on PLAYING the bar
     * container starts hidden.
     */
    private boolean mIsShowBottomProgress = true;

    public VodControlView(@NonNull Context context) {
        this(context, null);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts hidden. Only PLAYING makes the view visible.
        setVisibility(GONE);
        // getLayoutId runs inside the constructor, before a subclass's own fields are assigned, so
        // an override must not depend on them. The layout must contain every id looked up below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mFullScreen = findViewById(R.id.fullscreen);
        mFullScreen.setOnClickListener(this);
        mBottomContainer = findViewById(R.id.bottom_container);
        mVideoProgress = findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = findViewById(R.id.total_time);
        mCurrTime = findViewById(R.id.curr_time);
        mPlayButton = findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        mBottomProgress = findViewById(R.id.bottom_progress);
    }

    protected int getLayoutId() {
        return R.layout.shots_layout_vod_control_view;
    }

    /** Whether the thin progress line shows while the controls are hidden (default true). */
    public void showBottomProgress(boolean isShow) {
        // Affects only later visibility and play-state changes and does not update the views at
        // once.
        mIsShowBottomProgress = isShow;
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
        // The bar and the thin line swap: the line hides while the bar shows, and comes back when
        // the bar hides.
        if (isVisible) {
            mBottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
            if (mIsShowBottomProgress) {
                mBottomProgress.setVisibility(GONE);
            }
        } else {
            mBottomContainer.setVisibility(GONE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
            if (mIsShowBottomProgress) {
                mBottomProgress.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                // Both bars are zeroed so a reused view starts the next video from the left.
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                // These states hide the view but keep the bar positions.
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setSelected(true);
                if (mIsShowBottomProgress && mControlWrapper != null) {
                    // The bar and the line follow whether the controller's controls are currently
                    // showing, so exactly one of them is visible.
                    mBottomProgress.setVisibility(mControlWrapper.isShowing() ? GONE : VISIBLE);
                    mBottomContainer.setVisibility(mControlWrapper.isShowing() ? VISIBLE : GONE);
                } else {
                    // Without the thin line the bar starts hidden here until a visibility change
                    // shows it.
                    mBottomContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                if (mControlWrapper != null) {
                    mControlWrapper.startProgress();
                }
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // While buffering, the button reflects whether the player still counts as playing
                // rather than the buffering itself.
                mPlayButton.setSelected(mControlWrapper != null && mControlWrapper.isPlaying());
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                mFullScreen.setSelected(false);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                mFullScreen.setSelected(true);
                break;
            default:
                break;
        }
        // keeps the bar clear of a display cutout in landscape full screen
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Padding changes only when the wrapper reports a display cutout. Without one, the padding
        // is left as it was.
        if (activity != null && mControlWrapper != null && mControlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            // In landscape the cutout sits on the left, so both bars are padded on that side. In
            // reverse landscape the padding moves to the right.
            if (orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mBottomContainer.setPadding(cutoutHeight, 0, 0, 0);
                mBottomProgress.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mBottomContainer.setPadding(0, 0, cutoutHeight, 0);
                mBottomProgress.setPadding(0, 0, cutoutHeight, 0);
            } else {
                // In any other orientation the cutout padding is removed.
                mBottomContainer.setPadding(0, 0, 0, 0);
                mBottomProgress.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        // Updates are dropped during a drag. onStopTrackingTouch restarts them after seeking.
        if (mIsDragging) {
            return;
        }
        if (duration > 0) {
            mVideoProgress.setEnabled(true);
            // For example, position 30000 of duration 120000 with a max of 1000 gives 250, which
            // is applied to both bars.
            int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
            mVideoProgress.setProgress(pos);
            mBottomProgress.setProgress(pos);
        } else {
            // A zero or unknown duration disables seeking and leaves the bars where they were.
            mVideoProgress.setEnabled(false);
        }
        int percent = mControlWrapper != null ? mControlWrapper.getBufferedPercentage() : 0;
        // The buffered percentage is scaled by ten, so 40 gives 400. From 95 up both secondary
        // bars are filled to their max.
        if (percent >= 95) {
            mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
            mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
        } else {
            mVideoProgress.setSecondaryProgress(percent * 10);
            mBottomProgress.setSecondaryProgress(percent * 10);
        }
        // Both labels update even when the duration is unknown.
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar and shows the thin line, with no animation. Unlocking does the
        // reverse.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks before attach are ignored, which also keeps toggleFullScreen from running without
        // a wrapper.
        if (mControlWrapper == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fullscreen) {
            toggleFullScreen();
        } else if (id == R.id.iv_play) {
            mControlWrapper.togglePlay();
        }
    }

    /** Enters or leaves the player's full screen, rotating the screen to fit the video. */
    protected void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Uses the wrapper without a null check and relies on onClick having checked it.
        mControlWrapper.toggleFullScreen(activity);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping progress and the fade-out keeps the controls on screen and the thumb still
        // while the user drags.
        mIsDragging = true;
        if (mControlWrapper != null) {
            mControlWrapper.stopProgress();
            mControlWrapper.stopFadeOut();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mControlWrapper != null) {
            long duration = mControlWrapper.getDuration();
            // The multiplication runs in long. For example, duration 120000 ms, progress 250 and
            // max 1000 give 30000 ms.
            long newPosition = (duration * seekBar.getProgress()) / mVideoProgress.getMax();
            mControlWrapper.seekTo(newPosition);
            mControlWrapper.startProgress();
            mControlWrapper.startFadeOut();
        }
        // Cleared only after the seek, so progress updates resume from the new position.
        mIsDragging = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress itself are ignored. Only user drags update the label.
        if (!fromUser || mControlWrapper == null) {
            return;
        }
        long duration = mControlWrapper.getDuration();
        long newPosition = (duration * progress) / mVideoProgress.getMax();
        // Previews the target time only. The actual seek happens when the finger lifts.
        mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }
}
