/*
 * Paints a frosted-glass background. Each draw renders blurredView into a small reused bitmap,
 * shifted so that the part lying behind the owning view lines up with this drawable's bounds. It
 * then blurs that bitmap in place and stretches it back over the bounds. The blur is a pair of
 * separable box-blur passes over a packed pixel array, with edge pixels repeated past the borders.
 * A drawing flag keeps the drawable from re-entering itself when its owner is drawn as part of
 * blurredView.
 */
package com.norvirex.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A background that shows a blurred copy of another view ({@code blurredView}) as it appears
 * behind the view this drawable is set on, like frosted glass over locked content. The content is
 * rendered at 1/{@link #DOWNSAMPLE} size, blurred with a box blur of the given radius (in
 * down-sampled pixels, capped at 25) and scaled back up.
 */
public class BlurDrawable extends Drawable {

    /**
     * Each bitmap pixel covers an 8 by 8 block of the bounds, so the blur works on 1/64 of the
     * pixels.
     */
    private static final int DOWNSAMPLE = 8;
    private static final int MAX_RADIUS = 25;

    private final View blurredView;
    private final int radius;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] ownLocation = new int[2];
    private final int[] blurredLocation = new int[2];
    private Bitmap bitmap;
    /**
     * True only while blurredView is drawing into the bitmap; a nested draw call then returns at
     * once.
     */
    private boolean drawing;

    public BlurDrawable(View blurredView, int radius) {
        this.blurredView = blurredView;
        // Clamped to 1..25, so 0 becomes 1 and 40 becomes 25; the value counts down-sampled
        // pixels, so 25 spreads over about 200 screen pixels.
        this.radius = Math.max(1, Math.min(radius, MAX_RADIUS));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn while a draw is already running, with no source view, with empty
        // bounds, or while the source has no size.
        if (drawing || blurredView == null || bounds.isEmpty()
                || blurredView.getWidth() == 0 || blurredView.getHeight() == 0) {
            return;
        }
        // Integer division with a floor of 1: bounds of 100 by 5 give a 12 by 1 bitmap.
        int width = Math.max(1, bounds.width() / DOWNSAMPLE);
        int height = Math.max(1, bounds.height() / DOWNSAMPLE);
        // The bitmap is kept across frames and replaced only when the down-sampled size changes.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Cleared to transparent so that areas blurredView does not paint come out empty instead
        // of keeping the previous frame.
        bitmap.eraseColor(0);

        // Offset of the blurred view relative to the view that owns this drawable.
        float dx = 0;
        float dy = 0;
        Callback callback = getCallback();
        // The owner is reached through the drawable callback, which is the view when this drawable
        // is set as its background; with any other callback the offset stays zero.
        if (callback instanceof View) {
            ((View) callback).getLocationInWindow(ownLocation);
            blurredView.getLocationInWindow(blurredLocation);
            dx = blurredLocation[0] - ownLocation[0];
            dy = blurredLocation[1] - ownLocation[1];
        }

        Canvas blurCanvas = new Canvas(bitmap);
        blurCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // Because the scale comes first, the translation counts in full-size pixels and moves the
        // origin to blurredView's corner relative to the bounds' top-left.
        blurCanvas.translate(dx - bounds.left, dy - bounds.top);
        // The owner may sit inside blurredView; guard against drawing ourselves recursively.
        drawing = true;
        // The finally block clears the flag even if drawing throws, so later frames still render.
        try {
            blurredView.draw(blurCanvas);
        } finally {
            drawing = false;
        }
        boxBlur(bitmap, radius);

        canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // The effective scale is the bounds size divided by the bitmap size, which undoes the
        // rounding down: 100 px wide bounds give a 12 px bitmap scaled by 100/12, about 8.33, so
        // it spans all 100 px.
        canvas.scale(DOWNSAMPLE * (bounds.width() / (float) (width * DOWNSAMPLE)),
                DOWNSAMPLE * (bounds.height() / (float) (height * DOWNSAMPLE)));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /** Two passes of a separable box blur, close to a gaussian blur. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // Each pass blurs rows from pixels into temp and then columns from temp back into
            // pixels, so pixels holds the result after every pass.
            blurLine(pixels, temp, w, h, radius, true);
            blurLine(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurLine(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            int window = radius * 2 + 1;
            // The running sums start with the window centred on position 0; positions before the
            // line start are clamped, so the first pixel is counted radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int c = src[index(line, clamp(i, length), w, horizontal)];
                // Alpha uses an unsigned shift so that 0xFF is not read as negative; each channel
                // sum stays below 51 × 255.
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Each output is the truncated mean of the window. The window then slides by one:
                // the pixel at i - radius leaves and the one at i + radius + 1 enters. With radius
                // 2, the output for i = 0 averages positions 0, 0, 0, 1, 2.
                dst[index(line, i, w, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[index(line, clamp(i - radius, length), w, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    /**
     * Positions outside 0..length-1 take the nearest edge pixel.
     */
    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    /**
     * For rows, line is y and i is x; for columns the two swap, and w stays the row stride in both
     * cases.
     */
    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the blurred bitmap may hold transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
