/*
 * An image view that paints two circles under its drawable, both sharing one centre: a translucent
 * outer disc in the shadow colour and an inner disc in the button colour, 3 dp smaller in radius.
 * Both colour setters refresh the paints and redraw.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Round image button: a filled circle with a soft coloured shadow ring behind the icon. */
public class CircularButton extends AppCompatImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int buttonColor = Color.WHITE;
    private int shadowColor = Color.BLACK;

    public CircularButton(Context context) {
        this(context, null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        updatePaints();
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        updatePaints();
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        updatePaints();
        invalidate();
    }

    private void updatePaints() {
        circlePaint.setColor(buttonColor);
        shadowPaint.setColor(shadowColor);
        // Alpha is set after the colour because setColor also replaces alpha. A value of 60 out of
        // 255 keeps the ring faint whatever shadow colour is given.
        shadowPaint.setAlpha(60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ring = 3f * getResources().getDisplayMetrics().density;
        canvas.drawCircle(cx, cy, radius, shadowPaint);
        // Views smaller than 6 dp across get a zero inner radius instead of a negative one.
        canvas.drawCircle(cx, cy, Math.max(0, radius - ring), circlePaint);
        // The icon is drawn last, so it sits on top of both circles.
        super.onDraw(canvas);
    }
}
