/*
 * Supplies a fixed twelve-colour chart palette and estimates the average colour of a drawable or
 * bitmap. Drawables that are not bitmaps are first rendered into a bitmap no larger than 64 by 64
 * px. Both paths then share the bitmap sampler, which returns gray for null or fully transparent
 * input.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;


/** Chart palette and the average colour of an image. */
public final class ColorUtils {

    private static final String[] CHART_COLORS = {"#14B393", "#F39C12", "#1E88E5", "#D32F2F", "#8E44AD", "#16A085", "#E67E22",
            "#2C3E50", "#C0392B", "#27AE60", "#7F8C8D", "#F1C40F"};

    private ColorUtils() {
    }

    public static int[] getChartColor(Context context) {
        int[] colors = new int[CHART_COLORS.length];
        for (int i = 0; i < CHART_COLORS.length; i++) {
            colors[i] = Color.parseColor(CHART_COLORS[i]);
        }
        return colors;
    }

    /** Mean colour of the drawable's pixels (sampled), opaque. */
    public static int getAverageColor(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return getAverageColor(((BitmapDrawable) drawable).getBitmap());
        }
        if (drawable == null) {
            return Color.GRAY;
        }
        // An intrinsic size of -1 (no size) or above 64 is clamped into the range 1 to 64, so a
        // 200 by -1 drawable is drawn at 64 by 1.
        int w = Math.max(1, Math.min(64, drawable.getIntrinsicWidth()));
        int h = Math.max(1, Math.min(64, drawable.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return getAverageColor(bitmap);
    }

    public static int getAverageColor(Bitmap bitmap) {
        if (bitmap == null) {
            return Color.GRAY;
        }
        long r = 0, g = 0, b = 0, n = 0;
        // Samples about 32 points per axis. A 100 px wide bitmap steps by 3 and visits columns 0,
        // 3, …, 99, which is 34 columns.
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int p = bitmap.getPixel(x, y);
                // Fully transparent pixels are left out of the mean, while partly transparent ones
                // count at full weight.
                if (Color.alpha(p) == 0) {
                    continue;
                }
                r += Color.red(p);
                g += Color.green(p);
                b += Color.blue(p);
                n++;
            }
        }
        if (n == 0) {
            return Color.GRAY;
        }
        return Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }
}
