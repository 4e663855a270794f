/*
 * Stand-in for AndroidPicker ColorPicker (gzu-liyujiang),
 * com.github.gzuliyujiang.colorpicker.ColorGradientView (not served by any registry). Drawn as a
 * colour panel (hue across, saturation down, at the current brightness) when it is roughly square, or
 * as a brightness bar (black to the current hue/saturation, along its long side) when it is at least
 * three times longer than it is thick. Touching it moves the pointer, sets the colour and tells the
 * OnColorChangedListener; setColor() moves the pointer to a colour without telling it.
 */
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ColorGradientView extends View {

    private final float[] hsv = new float[]{0f, 0f, 1f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable pointerDrawable;
    private OnColorChangedListener listener;

    public ColorGradientView(Context context) {
        this(context, null);
    }

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        pointerPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setPointerDrawable(int resId) {
        pointerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    private boolean isBrightnessBar() {
        int w = getWidth();
        int h = getHeight();
        return w >= 3 * h || h >= 3 * w;
    }

    private boolean isHorizontal() {
        return getWidth() >= getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float px;
        float py;
        if (isBrightnessBar()) {
            int full = Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
            Shader shader = isHorizontal()
                    ? new LinearGradient(0, 0, w, 0, Color.BLACK, full, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, h, 0, 0, Color.BLACK, full, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            canvas.drawRect(0, 0, w, h, paint);
            px = isHorizontal() ? hsv[2] * w : w / 2f;
            py = isHorizontal() ? h / 2f : (1f - hsv[2]) * h;
        } else {
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, hsv[2]});
            }
            hues[6] = hues[0];
            Shader hue = new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP);
            int grey = Color.HSVToColor(new float[]{0f, 0f, hsv[2]});
            Shader sat = new LinearGradient(0, 0, 0, h, grey, grey & 0x00FFFFFF, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(hue, sat, PorterDuff.Mode.SRC_OVER));
            canvas.drawRect(0, 0, w, h, paint);
            px = hsv[0] / 360f * w;
            py = hsv[1] * h;
        }
        paint.setShader(null);
        if (pointerDrawable != null) {
            int size = Math.max(1, Math.min(Math.min(w, h), pointerDrawable.getIntrinsicWidth() > 0
                    ? pointerDrawable.getIntrinsicWidth() : Math.min(w, h)));
            pointerDrawable.setBounds((int) px - size / 2, (int) py - size / 2, (int) px + size / 2, (int) py + size / 2);
            pointerDrawable.draw(canvas);
        } else {
            canvas.drawCircle(px, py, Math.min(w, h) / 8f, pointerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
        }
        float x = Math.max(0f, Math.min(event.getX(), getWidth()));
        float y = Math.max(0f, Math.min(event.getY(), getHeight()));
        if (isBrightnessBar()) {
            hsv[2] = isHorizontal() ? x / Math.max(1, getWidth()) : 1f - y / Math.max(1, getHeight());
        } else {
            hsv[0] = Math.min(359.9f, x / Math.max(1, getWidth()) * 360f);
            hsv[1] = y / Math.max(1, getHeight());
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
