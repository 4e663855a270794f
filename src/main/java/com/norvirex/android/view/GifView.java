/*
 * Shows an animated GIF resource through Glide and lets callers start and stop it. The constructor
 * only records the resource id from attributes. Loading happens on attach when nothing is shown
 * yet, or at once through setGifResource. The paused flag is applied to the drawable shown now and
 * again to each drawable set on the view later.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.norvirex.andhra.R;

/**
 * An image view that plays an animated GIF, from the {@code gifSrc} attribute or
 * {@link #setGifResource(int)}, decoded by Glide. {@link #play()} and {@link #pause()} control it.
 */
public class GifView extends AppCompatImageView {

    /**
     * Zero means no GIF, and load does nothing then.
     */
    private int gifResource;
    /**
     * Kept even while no drawable is loaded, so pausing before the GIF arrives still stops the
     * drawable when setImageDrawable receives it.
     */
    private boolean paused;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, 0);
            gifResource = a.getResourceId(R.styleable.GifView_gifSrc, 0);
            paused = a.getBoolean(R.styleable.GifView_gifPaused, false);
            a.recycle();
        }
    }

    public void setGifResource(int resId) {
        gifResource = resId;
        load();
    }

    public int getGifResource() {
        return gifResource;
    }

    public void play() {
        paused = false;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void pause() {
        paused = true;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public boolean isPlaying() {
        Drawable drawable = getDrawable();
        // False until an Animatable drawable has been set.
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads only when nothing is shown, so reattaching a view that already shows its GIF does
        // not request it again.
        if (gifResource != 0 && getDrawable() == null) {
            load();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Glide's image view target delivers the decoded GIF through this method, so a paused view
        // stops the new drawable as soon as it is set.
        if (paused && drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    private void load() {
        // Skipped in the layout editor preview and when no resource is set.
        if (gifResource == 0 || isInEditMode()) {
            return;
        }
        try {
            Glide.with(this).asGif().load(gifResource).into(this);
        } catch (IllegalArgumentException e) {
            // Glide refuses views whose activity is already destroyed; there is nothing to show.
        }
    }
}
