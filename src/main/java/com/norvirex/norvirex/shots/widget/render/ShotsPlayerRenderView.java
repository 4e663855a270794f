/*
 * Wraps another render view and passes every call through to it unchanged, except video sizes. A
 * size is forwarded only when both sides are positive, and a video taller than it is wide also
 * sets the wrapped view's scale type to 5.
 */
package com.norvirex.norvirex.shots.widget.render;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.render.IRenderView;

public class ShotsPlayerRenderView implements IRenderView {

    public final IRenderView renderView;

    public ShotsPlayerRenderView(@NonNull IRenderView renderView) {
        this.renderView = renderView;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // A zero or negative side drops the call, so the wrapped view keeps its last size. For
        // example, 1080x1920 sets the size and then scale type 5, while 1920x1080 sets only the
        // size and leaves the scale type as it was.
        if (width > 0 && height > 0) {
            renderView.setVideoSize(width, height);
            if (height > width) {
                // portrait video: switch to scale type 5
                renderView.setScaleType(5);
            }
        }
    }

    @Override
    public void attachToPlayer(@NonNull AbstractPlayer player) {
        renderView.attachToPlayer(player);
    }

    @Override
    public Bitmap doScreenShot() {
        return renderView.doScreenShot();
    }

    @Override
    public View getView() {
        return renderView.getView();
    }

    @Override
    public void release() {
        renderView.release();
    }

    @Override
    public void setScaleType(int scaleType) {
        renderView.setScaleType(scaleType);
    }

    @Override
    public void setVideoRotation(int degree) {
        renderView.setVideoRotation(degree);
    }
}
