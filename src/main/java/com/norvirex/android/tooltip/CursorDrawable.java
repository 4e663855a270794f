package com.norvirex.android.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * The pointer of a tooltip: a filled triangle of the given colour whose base is {@code size} dp
 * wide. It points down by default; a tooltip turns it towards its anchor with
 * {@link #setDirection(int)} ({@link android.view.Gravity#TOP}/BOTTOM/LEFT/RIGHT = the side the
 * anchor is on).
 */
public class CursorDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int sizePx;
    private int direction = android.view.Gravity.BOTTOM;

    public CursorDrawable(Context context, @ColorRes int colorRes, float size) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        sizePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics()));
    }

    /** The colour of the pointer. */
    public int getColor() {
        return paint.getColor();
    }

    /** The side of the drawable's bounds the tip points to. */
    public void setDirection(int gravity) {
        direction = gravity;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        path.reset();
        switch (direction) {
            case android.view.Gravity.TOP:
                path.moveTo(b.left, b.bottom);
                path.lineTo(b.centerX(), b.top);
                path.lineTo(b.right, b.bottom);
                break;
            case android.view.Gravity.LEFT:
                path.moveTo(b.right, b.top);
                path.lineTo(b.left, b.centerY());
                path.lineTo(b.right, b.bottom);
                break;
            case android.view.Gravity.RIGHT:
                path.moveTo(b.left, b.top);
                path.lineTo(b.right, b.centerY());
                path.lineTo(b.left, b.bottom);
                break;
            default:
                path.moveTo(b.left, b.top);
                path.lineTo(b.centerX(), b.bottom);
                path.lineTo(b.right, b.top);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
