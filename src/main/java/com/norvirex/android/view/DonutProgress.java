/*
 * Draws a progress ring in the largest centred square. It paints an optional filled inner circle,
 * a finished arc sweeping progress / max of a full turn from startingDegree, the rest of the turn
 * in the unfinished colour, and a centred label. Colours, stroke widths, text, max and progress
 * start from defaults that XML attributes override. The setters keep progress within 0..max and
 * redraw. updatePaints copies the colour and size fields into the paints, so a setter that changes
 * one of those fields must call it.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norvirex.andhra.R;

/**
 * A ring that fills clockwise from the top in proportion to progress / max, with a text in the
 * middle (the caller's text, or the percentage when none is set).
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF finishedOuterRect = new RectF();
    private final RectF unfinishedOuterRect = new RectF();

    private float progress = 0;
    private int max = 100;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private int innerBackgroundColor;
    private int textColor;
    private float textSize;
    private String text;
    /**
     * -90 degrees is the top of the circle, since canvas angles start at three o'clock and grow
     * clockwise.
     */
    private float startingDegree = -90;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are set first, so any attribute missing from the XML keeps its default.
        float defaultStroke = dp(10);
        finishedStrokeColor = Color.rgb(66, 145, 241);
        unfinishedStrokeColor = Color.rgb(204, 204, 204);
        finishedStrokeWidth = defaultStroke;
        unfinishedStrokeWidth = defaultStroke;
        innerBackgroundColor = Color.TRANSPARENT;
        textColor = Color.rgb(66, 145, 241);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0);
            finishedStrokeColor = a.getColor(R.styleable.DonutProgress_donut_finished_color, finishedStrokeColor);
            unfinishedStrokeColor = a.getColor(R.styleable.DonutProgress_donut_unfinished_color, unfinishedStrokeColor);
            finishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, defaultStroke);
            unfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, defaultStroke);
            innerBackgroundColor = a.getColor(R.styleable.DonutProgress_donut_background_color, innerBackgroundColor);
            textColor = a.getColor(R.styleable.DonutProgress_donut_text_color, textColor);
            textSize = a.getDimension(R.styleable.DonutProgress_donut_text_size, textSize);
            // max is at least 1, so the divisions by max in onDraw never divide by zero.
            max = Math.max(1, a.getInt(R.styleable.DonutProgress_donut_max, 100));
            progress = a.getFloat(R.styleable.DonutProgress_donut_progress, 0);
            text = a.getString(R.styleable.DonutProgress_donut_text);
            startingDegree = a.getInt(R.styleable.DonutProgress_donut_circle_starting_degree, -90);
            a.recycle();
        }
        updatePaints();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updatePaints() {
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        innerCirclePaint.setColor(innerBackgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped into 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Non-positive values are ignored, and a lower max pulls progress down to it.
        if (max > 0) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            invalidate();
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        // The paints pick up the new colour only through updatePaints.
        updatePaints();
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        updatePaints();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updatePaints();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 100 dp is the wrap_content size; resolveSize keeps exact sizes and caps this default at
        // an at-most limit.
        int defaultSize = (int) dp(100);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // Arcs are inset by half the wider stroke so that stroke's outer edge meets the square:
        // size 200 with strokes of 10 and 6 puts the arc path from 5 to 195, radius 95.
        float delta = Math.max(finishedStrokeWidth, unfinishedStrokeWidth);
        finishedOuterRect.set(left + delta / 2f, top + delta / 2f, left + size - delta / 2f, top + size - delta / 2f);
        unfinishedOuterRect.set(finishedOuterRect);

        // With the same strokes, the inner circle has radius (200 - 12) / 2 = 94.
        float innerRadius = (size - Math.min(finishedStrokeWidth, unfinishedStrokeWidth) * 2f) / 2f;
        if (innerBackgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, innerRadius, innerCirclePaint);
        }
        // Progress 25 of 100 sweeps 90 degrees; the unfinished arc starts where that ends and
        // covers the other 270.
        float sweep = progress / (float) max * 360f;
        canvas.drawArc(finishedOuterRect, startingDegree, sweep, false, finishedPaint);
        canvas.drawArc(unfinishedOuterRect, startingDegree + sweep, 360f - sweep, false, unfinishedPaint);

        // An empty or null text falls back to the rounded percentage, so 33.3 of 100 shows 33%.
        String label = !TextUtils.isEmpty(text) ? text : Math.round(progress * 100f / max) + "%";
        // ascent is negative and descent positive, so with ascent -20 and descent 5 the sum is -15
        // and the baseline lands 7.5 below half the height, centring the glyphs vertically; CENTER
        // alignment centres them horizontally.
        float textHeight = textPaint.descent() + textPaint.ascent();
        canvas.drawText(label, getWidth() / 2f, (getHeight() - textHeight) / 2f, textPaint);
    }
}
