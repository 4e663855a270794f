/*
 * Stand-in for Stories (teresaholfeld), com.teresaholfeld.stories.StoriesProgressView (not served by
 * any registry). A row of segment bars, one per story, filled one after the other over the story
 * duration. When a segment fills, the listener hears onNext() and the next one starts; after the last
 * one onComplete(). skip() fills the running segment at once; reverse() empties it and the previous
 * one, restarts the previous one and calls onPrev(); pause()/resume() hold and continue the filling.
 */
package com.teresaholfeld.stories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<Segment> segments = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener storiesListener;
    private int current = -1;
    private boolean isComplete;
    private ValueAnimator animator;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here the XML attributes reach only LinearLayout; the library also reads its own colour
        // and gap attributes, which this stub replaces with fixed colours and a 5dp gap.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < storiesCount; i++) {
            Segment segment = new Segment(getContext());
            LayoutParams params = new LayoutParams(0, (int) (2 * density), 1f);
            if (i > 0) {
                params.leftMargin = (int) (5 * density);
            }
            addView(segment, params);
            segments.add(segment);
        }
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        startStories(0);
    }

    /** Starts at story from; the earlier segments are shown full. */
    public void startStories(int from) {
        if (segments.isEmpty()) {
            return;
        }
        from = Math.max(0, Math.min(from, segments.size() - 1));
        isComplete = false;
        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setProgress(i < from ? 1f : 0f);
        }
        startSegment(from);
    }

    private void startSegment(final int index) {
        cancelAnimator();
        current = index;
        final Segment segment = segments.get(index);
        segment.setProgress(0f);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(storyDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                segment.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finishSegment();
                }
            }
        });
        animator.start();
    }

    private void finishSegment() {
        if (current < 0 || current >= segments.size()) {
            return;
        }
        segments.get(current).setProgress(1f);
        int next = current + 1;
        if (next < segments.size()) {
            if (storiesListener != null) {
                storiesListener.onNext();
            }
            startSegment(next);
        } else {
            isComplete = true;
            if (storiesListener != null) {
                storiesListener.onComplete();
            }
        }
    }

    public void skip() {
        if (isComplete || current < 0 || current >= segments.size()) {
            return;
        }
        cancelAnimator();
        finishSegment();
    }

    public void reverse() {
        if (isComplete || current < 0 || current >= segments.size()) {
            return;
        }
        cancelAnimator();
        segments.get(current).setProgress(0f);
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
        if (current - 1 >= 0) {
            segments.get(current - 1).setProgress(0f);
            startSegment(current - 1);
        } else {
            startSegment(current);
        }
    }

    public void pause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    /** Stops the running story and removes all segments. */
    public void clear() {
        cancelAnimator();
        segments.clear();
        removeAllViews();
        current = -1;
        isComplete = false;
    }

    /** Stops the running story; call when the screen goes away. */
    public void destroy() {
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    /** One bar: a translucent track with the filled part drawn over it. */
    private static final class Segment extends View {
        private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private float progress;

        Segment(Context context) {
            super(context);
            back.setColor(0x8CFFFFFF);
            front.setColor(0xFFFFFFFF);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRect(rect, back);
            rect.set(0, 0, getWidth() * progress, getHeight());
            canvas.drawRect(rect, front);
        }
    }
}
