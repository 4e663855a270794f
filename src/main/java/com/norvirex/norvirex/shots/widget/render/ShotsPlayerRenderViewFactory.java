/*
 * Supplies the player library with render views: each call builds a new TextureRenderView for the
 * given context and wraps it in ShotsPlayerRenderView, so every view it makes gets the portrait
 * sizing.
 */
package com.norvirex.norvirex.shots.widget.render;

import android.content.Context;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

public class ShotsPlayerRenderViewFactory extends RenderViewFactory {

    public static ShotsPlayerRenderViewFactory create() {
        return new ShotsPlayerRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new ShotsPlayerRenderView(new TextureRenderView(context));
    }
}
