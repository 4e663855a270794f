package com.norvirex.norvirex.shots;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.norvirex.norvirex.BaseActivity;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base of the screens that own one video player ({@link #mVideoView}): the player pauses with the
 * screen, resumes with it and is released when it is destroyed, and Back first leaves the player's
 * full screen. A subclass either returns its layout from {@link #getLayoutResId()} (then
 * {@link #initView()} runs right after it is set) or sets its content itself.
 */
public class ShotsBaseActivity<T extends VideoView> extends BaseActivity {

    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
            initView();
        }
    }

    /** Layout of the screen, or 0 when the subclass sets its content itself. */
    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    /** Finds and sets up the views; runs once the layout of {@link #getLayoutResId()} is set. */
    protected void initView() {
    }

    /** Lets the content draw under a transparent status bar (full-bleed video). */
    protected void setStatusBarTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
