/*
 * Extends a gesture-based controller with a lock button and a loading spinner whose visibility
 * follows the player. Play states show the spinner for preparing and buffering, and the
 * mIsBuffering flag keeps it up until BUFFERED arrives even if other states come in between.
 * Player-mode changes show the lock only in full screen, reset the layout in normal mode, and
 * shift the lock clear of a display cutout. Lock clicks go through the wrapper, which reports back
 * through onLockStateChanged. The back key is consumed while locked or in full screen.
 */
package com.norvirex.norvirex.shots.widget.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvirex.norvirex.R;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The app's standard video controller: gestures (tap shows/hides, double tap plays/pauses, slides
 * seek and change volume/brightness in full screen), a buffering spinner and, in full screen, a
 * lock button that freezes the controls. Screens add their own components (PrepareView,
 * VodControlView, ...).
 */
public class StandardVideoController extends GestureVideoController implements View.OnClickListener {

    /**
     * Looked up in initView, which must run before any callback that touches these views.
     */
    protected ImageView mLockButton;
    protected ProgressBar mLoadingProgress;
    /**
     * True from BUFFERING until BUFFERED, keeping the spinner up through play states reported in
     * between.
     */
    private boolean mIsBuffering;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shots_layout_standard_controller;
    }

    @Override
    protected void initView() {
        // The superclass setup runs first, and then the lock and spinner are found in the layout
        // given by getLayoutId.
        super.initView();
        mLockButton = findViewById(R.id.lock);
        mLockButton.setOnClickListener(this);
        mLoadingProgress = findViewById(R.id.loading);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock) {
            // The new lock state comes back through onLockStateChanged, which updates the button.
            mControlWrapper.toggleLockState();
        }
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        if (isLocked) {
            mLockButton.setSelected(true);
            // A locked button is fully opaque. An unlocked one is dimmed to 0.6.
            mLockButton.setAlpha(1f);
            Toast.makeText(getContext(), R.string.shots_locked, Toast.LENGTH_SHORT).show();
        } else {
            mLockButton.setSelected(false);
            mLockButton.setAlpha(0.6f);
            Toast.makeText(getContext(), R.string.shots_unlocked, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen the lock button is left alone, so it stays hidden there.
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                // Shown only if currently hidden, so repeated show calls do not replay the
                // animation.
                if (mLockButton.getVisibility() == GONE) {
                    mLockButton.setVisibility(VISIBLE);
                    if (anim != null) {
                        mLockButton.startAnimation(anim);
                    }
                }
            } else {
                mLockButton.setVisibility(GONE);
                if (anim != null) {
                    mLockButton.startAnimation(anim);
                }
            }
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                // Leaving full screen restores a layout that fills the parent.
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mLockButton.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                // Entering full screen shows the lock only when the controls are currently
                // showing.
                mLockButton.setVisibility(isShowing() ? VISIBLE : GONE);
                break;
            default:
                break;
        }
        // The margins change only when a cutout is reported. With 24 dp at 72 px and an 80 px
        // cutout, landscape gives 152 px on each side.
        if (mActivity != null && hasCutout()) {
            int orientation = mActivity.getRequestedOrientation();
            int dp24 = PlayerUtils.dp2px(getContext(), 24);
            int cutoutHeight = getCutoutHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                lp.setMargins(dp24 + cutoutHeight, 0, dp24 + cutoutHeight, 0);
            } else {
                // Any other orientation falls back to plain 24 dp margins.
                lp.setMargins(dp24, 0, dp24, 0);
            }
            mLockButton.setLayoutParams(lp);
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
                mLockButton.setSelected(false);
                mLoadingProgress.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_BUFFERED:
                // Trace: BUFFERING sets the flag and shows the spinner. A later PLAYING leaves it
                // up, and only BUFFERED clears the flag and hides it.
                if (playState == VideoView.STATE_BUFFERED) {
                    mIsBuffering = false;
                }
                if (!mIsBuffering) {
                    mLoadingProgress.setVisibility(GONE);
                }
                break;
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_BUFFERING:
                // PREPARING shows the spinner without setting the flag, so the next PLAYING or
                // PREPARED hides it.
                mLoadingProgress.setVisibility(VISIBLE);
                if (playState == VideoView.STATE_BUFFERING) {
                    mIsBuffering = true;
                }
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                mLoadingProgress.setVisibility(GONE);
                // After completion the lock is hidden and released visually, so a replay does not
                // start looking locked.
                mLockButton.setVisibility(GONE);
                mLockButton.setSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // While locked, the back key is consumed. It only reveals the controls and repeats the
        // locked notice.
        if (isLocked()) {
            show();
            Toast.makeText(getContext(), R.string.shots_locked, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mControlWrapper.isFullScreen()) {
            // In full screen, back leaves full screen and reports whether that was handled.
            return stopFullScreen();
        }
        return super.onBackPressed();
    }
}
