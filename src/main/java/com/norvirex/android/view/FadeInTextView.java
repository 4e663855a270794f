/*
 * Reveals each text passed to setText one letter at a time by setting the same text again as a
 * spannable whose hidden letters are fully transparent. A linear ValueAnimator counts from 0 to
 * the text length, and on each frame showProgress rebuilds the spans, so the whole string keeps
 * its final layout throughout. Detaching drops a running reveal, and attaching again restarts it
 * from the first letter if it had not finished. The listener is told at the start and at the end
 * of each reveal.
 */
package com.norvirex.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

/**
 * A text view that reveals each newly set text letter by letter, each letter fading in over
 * {@link #getLetterDuration()} ms. The full text is laid out from the start, so nothing reflows
 * while it appears. The listener hears when the reveal starts and finishes.
 */
public class FadeInTextView extends TextView {

    private static final long DEFAULT_LETTER_DURATION = 50L;

    private long letterDuration = DEFAULT_LETTER_DURATION;
    private TextViewListener listener;
    private ValueAnimator animator;
    /**
     * False while the superclass constructor runs, before field initialisers have run, so text set
     * from XML attributes during construction is shown at once instead of starting a reveal.
     */
    private boolean ready;
    /**
     * Set while showProgress pushes a frame, so any nested call into the setText override passes
     * straight through instead of restarting the reveal.
     */
    private boolean internalUpdate;
    /**
     * Text of a reveal that is still running; null when there is none or it finished, which
     * onAttachedToWindow uses to decide whether to start over.
     */
    private CharSequence revealText;

    public FadeInTextView(Context context) {
        super(context);
        ready = true;
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
    }

    public FadeInTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ready = true;
    }

    public long getLetterDuration() {
        return letterDuration;
    }

    public void setLetterDuration(long letterDuration) {
        // Clamped so that a zero or negative duration becomes 1 ms, which keeps the animator
        // duration above zero for non-empty text.
        this.letterDuration = Math.max(1L, letterDuration);
    }

    public TextViewListener getListener() {
        return listener;
    }

    public void setListener(TextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready || internalUpdate) {
            super.setText(text, type);
            return;
        }
        // A null text is revealed as an empty string, which finishes at once.
        startReveal(text == null ? "" : text);
    }

    private void startReveal(final CharSequence text) {
        // Listeners are removed before cancelling, so the replaced animation's end callback
        // neither clears revealText nor reports a finish for text that is no longer shown.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        final int length = text.length();
        revealText = length == 0 ? null : text;
        showProgress(text, 0f);
        if (listener != null) {
            listener.onTextStart();
        }
        // For empty text, start and finish are both reported immediately and no animator is
        // created.
        if (length == 0) {
            if (listener != null) {
                listener.onTextFinish();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(0f, length);
        // Linear timing over letterDuration times length moves the value one letter per
        // letterDuration; for example, 20 letters at 50 ms run for 1000 ms.
        animator.setDuration(letterDuration * length);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showProgress(text, (Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                revealText = null;
                showProgress(text, length);
                if (listener != null) {
                    listener.onTextFinish();
                }
            }
        });
        animator.start();
    }

    /** Shows letters before {@code progress} fully, the next one partly, and hides the rest. */
    private void showProgress(CharSequence text, float progress) {
        // Example: progress 2.4 on a 5-letter text leaves letters 0 and 1 in the text colour,
        // letter 2 at 40% of its alpha, and letters 3 and 4 transparent. At progress equal to the
        // length no span is set, so the text is fully shown.
        int shown = (int) progress;
        SpannableString spannable = new SpannableString(text);
        int color = getCurrentTextColor();
        if (shown < text.length()) {
            float fraction = progress - shown;
            int alpha = (int) (Color.alpha(color) * fraction);
            // Masking with 0x00FFFFFF keeps the RGB of the current colour and clears its alpha,
            // and the shifted alpha is put back into the top byte.
            spannable.setSpan(new ForegroundColorSpan((color & 0x00FFFFFF) | (alpha << 24)),
                    shown, shown + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (shown + 1 < text.length()) {
                spannable.setSpan(new ForegroundColorSpan(color & 0x00FFFFFF),
                        shown + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        internalUpdate = true;
        try {
            super.setText(spannable, BufferType.SPANNABLE);
        } finally {
            internalUpdate = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reveal that was cut short by detaching is restarted from the first letter.
        if (revealText != null) {
            startReveal(revealText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are dropped first so a detached screen is not told the text finished.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
