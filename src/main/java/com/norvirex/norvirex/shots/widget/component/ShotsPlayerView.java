/*
 * Draws the overlay for one page of a vertically paged shots feed and turns short taps into
 * play/pause. onTouchEvent records where a finger goes down and, on lift, calls performClick only
 * if the finger stayed within the touch slop. The click listener set in the constructor then
 * toggles playback through the wrapper given to attach. Play states from the player decide whether
 * the thumbnail or the paused play hint is visible, and an error state shows a toast. Progress,
 * lock and player-mode callbacks are ignored.
 */
package com.norvirex.norvirex.shots.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvirex.norvirex.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Overlay of one page of the vertical shots feed (layout shots_layout_player_view): thumbnail until
 * the video plays, a play hint while paused, and the page's texts and action buttons. A tap on the
 * page toggles play/pause unless the screen sets its own click listener.
 */
public class ShotsPlayerView extends FrameLayout implements IControlComponent {

    private final ImageView mThumb;
    private final ImageView mPlayButton;
    private ControlWrapper mControlWrapper;
    /**
     * Distance in pixels a finger may drift and still count as a tap, read once from the platform
     * configuration.
     */
    private final int mScaledTouchSlop;
    /**
     * Down position of the current gesture, kept from ACTION_DOWN until ACTION_UP compares against
     * it.
     */
    private int mStartX;
    private int mStartY;

    public ShotsPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public ShotsPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShotsPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.shots_layout_player_view, this, true);
        mThumb = findViewById(R.id.iv_thumb);
        mPlayButton = findViewById(R.id.play_btn);
        // Tapping without an attached wrapper does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The pager scrolls vertically, so a click is only taken when the finger did not move beyond the
     * touch slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                // Returning true on ACTION_DOWN is what makes the view receive the rest of the
                // gesture, including ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // Both axes must stay under the slop. With a slop of 16 px, a 10 px drift still
                // counts as a tap, while a 20 px vertical swipe is left to the pager.
                if (Math.abs(endX - mStartX) < mScaledTouchSlop && Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event except ACTION_DOWN returns false, including the up event that triggered a
        // click.
        return false;
    }

    @Override
    public boolean performClick() {
        // Delegates to the framework, which runs the listener set in the constructor.
        return super.performClick();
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
            case VideoView.STATE_IDLE:
                mThumb.setVisibility(VISIBLE);
                mPlayButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayButton.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                mThumb.setVisibility(GONE);
                mPlayButton.setVisibility(VISIBLE);
                break;
            // Only the play hint is cleared here. The thumbnail stays until PLAYING hides it, so
            // the cover remains until playback actually starts.
            case VideoView.STATE_PREPARED:
                mPlayButton.setVisibility(GONE);
                break;
            case VideoView.STATE_ERROR:
                // The error is only announced. The thumbnail and hint keep whatever visibility
                // they had.
                Toast.makeText(getContext(), R.string.shots_play_error, Toast.LENGTH_SHORT).show();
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
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
