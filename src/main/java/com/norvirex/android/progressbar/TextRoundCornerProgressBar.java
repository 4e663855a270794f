package com.norvirex.android.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;

import com.norvirex.andhra.R;

/**
 * A horizontal bar with rounded ends filled to progress / max, with an optional text (by default
 * the progress value) drawn just after the end of the fill, or inside it when there is no room.
 * Attributes: rcProgress, rcMax, rcRadius, rcBackgroundPadding, rcProgressColor,
 * rcBackgroundColor, rcTextProgress, rcTextProgressColor, rcTextProgressSize,
 * rcTextProgressMargin.
 */
public class TextRoundCornerProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private float max = 100f;
    private float progress = 0f;
    private float radius;
    private float backgroundPadding;
    private String textProgress;
    private float textMargin;
    private ValueAnimator animator;

    public TextRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public TextRoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 30 * density;
        textMargin = 10 * density;
        int progressColor = Color.parseColor("#547599");
        int backgroundColor = Color.parseColor("#595959");
        int textColor = Color.WHITE;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextRoundCornerProgressBar, defStyleAttr, 0);
            max = a.getFloat(R.styleable.TextRoundCornerProgressBar_rcMax, max);
            progress = a.getFloat(R.styleable.TextRoundCornerProgressBar_rcProgress, progress);
            radius = a.getDimension(R.styleable.TextRoundCornerProgressBar_rcRadius, radius);
            backgroundPadding = a.getDimension(R.styleable.TextRoundCornerProgressBar_rcBackgroundPadding, 0);
            progressColor = a.getColor(R.styleable.TextRoundCornerProgressBar_rcProgressColor, progressColor);
            backgroundColor = a.getColor(R.styleable.TextRoundCornerProgressBar_rcBackgroundColor, backgroundColor);
            textProgress = a.getString(R.styleable.TextRoundCornerProgressBar_rcTextProgress);
            textColor = a.getColor(R.styleable.TextRoundCornerProgressBar_rcTextProgressColor, textColor);
            textSize = a.getDimension(R.styleable.TextRoundCornerProgressBar_rcTextProgressSize, textSize);
            textMargin = a.getDimension(R.styleable.TextRoundCornerProgressBar_rcTextProgressMargin, textMargin);
            a.recycle();
        }
        progressPaint.setColor(progressColor);
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
        }
        progress = Math.min(progress, this.max);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    public void setProgressColor(@ColorInt int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressText(String text) {
        textProgress = text;
        invalidate();
    }

    public String getProgressText() {
        return textProgress;
    }

    /** Animates the fill from {@code from} to {@code to}, ending at progress {@code to}. */
    public void animateView(float from, float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setProgress((Float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics()));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float r = Math.min(radius, height / 2f);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, r, r, backgroundPaint);

        float inner = width - 2 * backgroundPadding;
        float fill = max > 0 ? inner * (progress / max) : 0;
        if (fill > 0) {
            float innerR = Math.max(0, r - backgroundPadding);
            rect.set(left + backgroundPadding, top + backgroundPadding,
                    left + backgroundPadding + Math.max(fill, Math.min(2 * innerR, inner)),
                    top + height - backgroundPadding);
            canvas.drawRoundRect(rect, innerR, innerR, progressPaint);
        }

        String text = textProgress != null ? textProgress : formatProgress();
        if (!TextUtils.isEmpty(text)) {
            float textWidth = textPaint.measureText(text);
            float baseline = top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            float x = left + backgroundPadding + fill + textMargin;
            if (x + textWidth > left + width) {
                x = Math.max(left + textMargin, left + backgroundPadding + fill - textMargin - textWidth);
            }
            canvas.drawText(text, x, baseline, textPaint);
        }
    }

    private String formatProgress() {
        if (progress == (long) progress) {
            return String.valueOf((long) progress);
        }
        return String.valueOf(progress);
    }
}
