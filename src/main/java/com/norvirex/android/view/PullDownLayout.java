/*
 * Lets the first child be dragged down by its translationY and reports how far it has been pulled.
 * onInterceptTouchEvent watches touches headed for the children and takes over the gesture once a
 * downward move passes the touch slop, is steeper than it is wide, and the content cannot scroll
 * up. onTouchEvent then moves the content and reports progress. On release it either completes the
 * pull or starts settleBack. Both handlers share downX, downY and dragging, and startDrag is where
 * they begin a drag.
 */
package com.norvirex.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.norvirex.andhra.R;

/**
 * A frame whose content can be pulled down to dismiss the screen, as on a story. While the user
 * drags down the content follows the finger and the callback hears the progress (0..1 of the
 * dismiss distance); releasing beyond it completes the pull, anything less springs back and
 * cancels. Only downward drags are taken, and only while the content cannot scroll up itself.
 * Attribute {@code pdl_dismissFraction}: the dismiss distance as a fraction of the height (0.25).
 */
public class PullDownLayout extends FrameLayout {

    /** Hears the pull gesture. */
    public interface Callback {
        /**
         * Called once when a drag begins, before any progress is reported.
         */
        void onPullStart();

        /**
         * Progress is clamped to 0..1 and is also reported while the content springs back.
         */
        void onPull(float progress);

        /**
         * Called as soon as the spring-back starts, not when it ends.
         */
        void onPullCancel();

        /**
         * The content is left where the finger released it; the layout does not reset or animate
         * it afterwards.
         */
        void onPullComplete();
    }

    private static final float DEFAULT_DISMISS_FRACTION = 0.25f;

    /**
     * Distance in pixels a finger must move down before the move counts as a pull.
     */
    private final int touchSlop;
    /**
     * Kept within (0, 1] by the constructor.
     */
    private float dismissFraction = DEFAULT_DISMISS_FRACTION;
    private Callback callback;
    /**
     * After startDrag, downY is shifted so that the current y minus downY gives the content's
     * translation.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Kept so that a new drag can stop a spring-back still in progress.
     */
    private ValueAnimator settleAnimator;

    public PullDownLayout(Context context) {
        this(context, null);
    }

    public PullDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullDownLayout, defStyleAttr, 0);
            dismissFraction = a.getFloat(R.styleable.PullDownLayout_pdl_dismissFraction, DEFAULT_DISMISS_FRACTION);
            a.recycle();
        }
        // A value of 0 or 1.5, for example, falls back to 0.25.
        if (dismissFraction <= 0f || dismissFraction > 1f) {
            dismissFraction = DEFAULT_DISMISS_FRACTION;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only the first child moves; with no child, both touch handlers decline the gesture.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * For example, a height of 800 and a fraction of 0.25 give 200 px. The floor of 1 keeps the
     * progress division from dividing by zero before layout, when the height is 0.
     */
    private float dismissDistance() {
        return Math.max(1f, getHeight() * dismissFraction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // A disabled layout never takes the gesture away from its children.
        if (content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // With a slop of 16, a move of dy=20 and dx=5 starts a drag if nothing inside can
                // scroll up. A move of dy=20 and dx=30 is treated as horizontal and left to the
                // child.
                if (!dragging && dy > touchSlop && dy > Math.abs(dx) && !canScrollUp(content)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, and the framework sends the
        // child a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the down event makes the following moves arrive here when no child
                // consumed them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    // This is the same test as in onInterceptTouchEvent minus the scroll check,
                    // because this path runs only when no child handled the touch.
                    if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                        startDrag(ev);
                    } else {
                        return true;
                    }
                }
                // If downY is 100 and the finger is at 350, the translation is 250; with a 200 px
                // distance the progress is 1. Moving above the start point keeps the content at 0.
                float translation = Math.max(0f, ev.getY() - downY);
                content.setTranslationY(translation);
                if (callback != null) {
                    callback.onPull(Math.min(1f, translation / dismissDistance()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancel never completes the pull, so the content always springs back.
                    boolean complete = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationY() >= dismissDistance();
                    if (complete) {
                        if (callback != null) {
                            callback.onPullComplete();
                        }
                    } else {
                        settleBack(content);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // The drag starts from where the finger is now, so the content does not jump by the slop.
        downY = ev.getY() - Math.max(0f, content().getTranslationY());
        // The cancel listener in settleBack stops that animator from snapping the content to 0
        // under the new drag.
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        if (getParent() != null) {
            // This stops scrolling ancestors from taking the pull gesture once it has started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (callback != null) {
            callback.onPullStart();
        }
    }

    private void settleBack(final View content) {
        // Runs from the current offset back to 0 over 200 ms.
        settleAnimator = ValueAnimator.ofFloat(content.getTranslationY(), 0f);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                content.setTranslationY(value);
                if (callback != null) {
                    callback.onPull(Math.min(1f, value / dismissDistance()));
                }
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel, so this flag keeps a new drag's position
            // from being reset.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    content.setTranslationY(0f);
                }
            }
        });
        settleAnimator.start();
        if (callback != null) {
            callback.onPullCancel();
        }
    }

    /**
     * Checks the view and then each visible descendant in turn; a single one that can scroll
     * toward its top blocks the pull.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
