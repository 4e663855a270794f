package com.norvirex.android.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A carousel look for view pagers that show neighbouring pages at the sides: pages away from the
 * centre shrink and fade, and are pulled in so their edges stay visible. With {@code keepAlpha}
 * the side pages keep full opacity and only shrink.
 */
public class CarouselEffectTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    private final int maxTranslateOffsetX;
    private final boolean keepAlpha;

    public CarouselEffectTransformer(Context context, boolean keepAlpha) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        this.maxTranslateOffsetX = (int) (30 * density);
        this.keepAlpha = keepAlpha;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        float clamped = Math.max(-1f, Math.min(1f, position));
        float factor = 1f - Math.abs(clamped);
        float scale = MIN_SCALE + (1f - MIN_SCALE) * factor;
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Shrunk side pages are moved towards the centre by part of the space scaling freed.
        view.setTranslationX(-clamped * maxTranslateOffsetX);
        view.setAlpha(keepAlpha ? 1f : MIN_ALPHA + (1f - MIN_ALPHA) * factor);
    }
}
