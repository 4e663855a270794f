package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets once and shares them between the package's text widgets,
 * which read the asset path from their {@code fontAsset} XML attribute.
 */
final class FontAssets {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontAssets() {
    }

    /** The typeface at {@code assetPath}, or null when the asset is absent or unreadable. */
    static synchronized Typeface get(Context context, String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        if (CACHE.containsKey(assetPath)) {
            return CACHE.get(assetPath);
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
        } catch (RuntimeException e) {
            // A missing font asset leaves the widget on its theme typeface.
        }
        CACHE.put(assetPath, typeface);
        return typeface;
    }

    /** Applies the {@code fontAsset} attribute of a text widget, keeping its bold/italic style. */
    static void apply(TextView view, AttributeSet attrs) {
        if (attrs == null || view.isInEditMode()) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, com.norvirex.andhra.R.styleable.NorviRexFontView);
        try {
            String asset = a.getString(com.norvirex.andhra.R.styleable.NorviRexFontView_fontAsset);
            Typeface typeface = get(view.getContext(), asset);
            if (typeface != null) {
                Typeface current = view.getTypeface();
                view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
            }
        } finally {
            a.recycle();
        }
    }
}
