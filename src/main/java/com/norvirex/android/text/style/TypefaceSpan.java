package com.norvirex.android.text.style;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/**
 * Draws the spanned text in a font loaded from the app's assets, e.g. for titles set on an action
 * bar. {@code typefaceName} is the font's asset path. Loaded fonts are cached; a missing asset
 * leaves the text in its current font.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private static final LruCache<String, Typeface> CACHE = new LruCache<>(12);

    private final Typeface typeface;

    public TypefaceSpan(Context context, String typefaceName) {
        Typeface cached = typefaceName != null ? CACHE.get(typefaceName) : null;
        if (cached == null && typefaceName != null && context != null) {
            try {
                cached = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
                CACHE.put(typefaceName, cached);
            } catch (RuntimeException e) {
                cached = null;
            }
        }
        typeface = cached;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        apply(p);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
            // Kerning and sub-pixel positioning keep the custom font's spacing right.
            paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
