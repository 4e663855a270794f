/*
 * Shows a transient message bar over an activity. show() wraps a view tree built from the
 * Builder's fields in a full-window OutsideTouchLayout, attaches it to the decor view and slides
 * the bar in. Two flags share the lifecycle: showing stays true until removeNow detaches the
 * layer, and dismissing marks the exit animation, so show, dismiss and removeNow each ignore calls
 * that come at the wrong stage. For positive durations an auto-dismiss runnable is posted on the
 * layer. Sideways swipes pause and re-post that runnable, and a far enough swipe removes the bar
 * directly.
 */
package com.norvirex.android.flashbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * A message bar that slides in at the top or bottom of an activity: optional icon, title and
 * message, and up to three actions (a primary one beside the text, positive and negative ones
 * below it) whose taps go to {@link OnActionTapListener}s. It goes away after its duration
 * ({@link #DURATION_INDEFINITE} = only by an action, a swipe or {@link #dismiss()}), and can be
 * swiped sideways or dismissed by a tap outside when the builder enables it.
 */
public class Flashbar {

    /**
     * Durations are in milliseconds. Only values above 0 start the auto-dismiss timer, so
     * DURATION_INDEFINITE (-1) and 0 both keep the bar up.
     */
    public static final long DURATION_SHORT = 1000L;
    public static final long DURATION_LONG = 2500L;
    public static final long DURATION_INDEFINITE = -1L;

    /** Edge of the screen the bar is shown at. */
    public enum Gravity {
        TOP, BOTTOM
    }

    /** Hears a tap on one of the bar's actions. */
    public interface OnActionTapListener {
        void onActionTapped(Flashbar bar);
    }

    /** Hears the bar being shown and dismissed. */
    public interface OnBarShowListener {
        void onShown(Flashbar bar);
    }

    /** Hears the bar being dismissed. */
    public interface OnBarDismissListener {
        void onDismissed(Flashbar bar);
    }

    /**
     * Kept by reference and read again on every show, touch and dismiss.
     */
    private final Builder builder;
    /**
     * Full-window layer added to the decor view; it is null until the first show() and is replaced
     * on each new show.
     */
    private FrameLayout container;
    private View barView;
    /**
     * True from show() until removeNow(); dismissing is true only while the exit animation runs,
     * which is why isShowing() and isShown() can differ.
     */
    private boolean showing;
    private boolean dismissing;

    /**
     * Posted on the container with builder.duration. It is cancelled by dismiss() and by a finger
     * down during a swipe.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    /** Shows the bar; a bar already shown in the same activity stays until it is dismissed. */
    public void show() {
        final Activity activity = builder.activity;
        // No-op while a bar is up or sliding out, or when there is no usable activity. After
        // removeNow() has reset the flags, show() can run again and builds a fresh container.
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        // The decor view is the window's root, so the layer covers the whole window above the
        // activity content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        container = new OutsideTouchLayout(activity);
        barView = createBar(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM;
        int margin = dp(8);
        lp.setMargins(margin, margin, margin, margin);
        container.addView(barView, lp);
        if (builder.showOverlay) {
            container.setBackgroundColor(builder.overlayColor);
        }
        decor.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pads the layer by the system window insets so the bar stays clear of the status and
        // navigation bars. requestApplyInsets asks for a dispatch at once instead of waiting for
        // the next change.
        ViewCompat.setOnApplyWindowInsetsListener(container, (v, insets) -> {
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(container);
        showing = true;

        // The start offset needs the bar's height, which is 0 before layout. The bar is therefore
        // hidden by alpha and the offset is computed in a posted runnable.
        barView.setAlpha(0f);
        barView.post(() -> {
            // Example: height 120 px and dp(16) = 32 px give a start of -152 for TOP and +152 for
            // BOTTOM, just past the screen edge plus margin.
            float from = builder.gravity == Gravity.TOP ? -barView.getHeight() - dp(16) : barView.getHeight() + dp(16);
            barView.setTranslationY(from);
            barView.setAlpha(1f);
            barView.animate().translationY(0f).setDuration(250).setListener(null).start();
        });
        // Called synchronously, before the slide-in animation has started.
        if (builder.onShowListener != null) {
            builder.onShowListener.onShown(this);
        }
        // The timer counts from show(), so it includes the 250 ms slide-in.
        if (builder.duration > 0) {
            container.postDelayed(autoDismiss, builder.duration);
        }
    }

    /** Slides the bar away and removes it. */
    public void dismiss() {
        // Repeated taps, or the timer firing during the exit animation, start only one exit.
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        // Keeps a timer posted at show or after a swipe from firing again once the exit has begun.
        container.removeCallbacks(autoDismiss);
        float to = builder.gravity == Gravity.TOP ? -barView.getHeight() - dp(16) : barView.getHeight() + dp(16);
        // removeNow runs only when the exit animation ends, so the flags stay set for about 200
        // ms.
        barView.animate().translationY(to).alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeNow();
            }
        }).start();
    }

    /**
     * Example: during the exit animation isShowing() is false while isShown() is still true.
     */
    public boolean isShowing() {
        return showing && !dismissing;
    }

    public boolean isShown() {
        return showing;
    }

    /**
     * Swipe removal and dismiss() both end here. The showing check makes a second call a no-op.
     * Resetting both flags is what lets show() run again.
     */
    private void removeNow() {
        if (!showing) {
            return;
        }
        showing = false;
        dismissing = false;
        // The parent can already be null when the layer was detached by other means; the dismiss
        // listener is called either way.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        if (builder.onDismissListener != null) {
            builder.onDismissListener.onDismissed(this);
        }
    }

    /**
     * Converts dp to whole pixels with the activity's display density. Example: at density 2.625,
     * dp(16) = 42.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.activity.getResources().getDisplayMetrics()));
    }

    /**
     * Vertical bar holding a top row (icon, texts, primary action) and an optional bottom action
     * row.
     */
    private View createBar(Activity activity) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        // With bottom actions the bottom padding drops to 8 dp, because that row adds its own 8 dp
        // top margin.
        bar.setPadding(pad, pad, pad, dp(builder.hasBottomActions() ? 8 : 16));
        // A drawable replaces the colour and the 6 dp rounded corners completely.
        if (builder.backgroundDrawable != null) {
            bar.setBackground(builder.backgroundDrawable);
        } else {
            android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
            bg.setCornerRadius(dp(6));
            bg.setColor(builder.backgroundColor);
            bar.setBackground(bg);
        }
        ViewCompat.setElevation(bar, builder.castShadow ? dp(6) : 0);
        // Clickable so the bar consumes its own touches. Otherwise a tap on a bar without a
        // listener would go unhandled and pass to views beneath the layer.
        bar.setClickable(true);
        if (builder.barTapListener != null) {
            bar.setOnClickListener(v -> builder.barTapListener.onActionTapped(Flashbar.this));
        }

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // The icon appears only when showIcon() was called and an icon drawable was set.
        if (builder.showIcon && builder.icon != null) {
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(builder.icon);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(dp(24), dp(24));
            ilp.rightMargin = dp(12);
            row.addView(icon, ilp);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // TextUtils.isEmpty treats null and empty alike, so an unset title adds no view. The title
        // defaults to bold when no typeface was given.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(activity);
            title.setText(builder.title);
            title.setTextColor(builder.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(builder.titleTypeface != null ? builder.titleTypeface : Typeface.DEFAULT_BOLD);
            texts.addView(title);
        }
        if (!TextUtils.isEmpty(builder.message)) {
            TextView message = new TextView(activity);
            message.setText(builder.message);
            message.setTextColor(builder.messageColor);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (builder.messageTypeface != null) {
                message.setTypeface(builder.messageTypeface);
            }
            LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 4 dp gap is added only when a title sits above the message.
            if (!TextUtils.isEmpty(builder.title)) {
                mlp.topMargin = dp(4);
            }
            texts.addView(message, mlp);
        }
        // Width 0 with weight 1 gives the texts all space left by the icon and the primary action,
        // which keeps the action at the end of the row.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!TextUtils.isEmpty(builder.primaryActionText)) {
            row.addView(actionButton(activity, builder.primaryActionText, builder.primaryActionTapListener));
        }
        bar.addView(row);

        // Negative is added before positive in an END-aligned row, so the positive action is the
        // rightmost.
        if (builder.hasBottomActions()) {
            LinearLayout actions = new LinearLayout(activity);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(android.view.Gravity.END);
            if (!TextUtils.isEmpty(builder.negativeActionText)) {
                actions.addView(actionButton(activity, builder.negativeActionText, builder.negativeActionTapListener));
            }
            if (!TextUtils.isEmpty(builder.positiveActionText)) {
                actions.addView(actionButton(activity, builder.positiveActionText, builder.positiveActionTapListener));
            }
            LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alp.topMargin = dp(8);
            bar.addView(actions, alp);
        }
        // The swipe listener sits on the bar itself, so swipes on the layer around it are not
        // tracked.
        if (builder.swipeToDismiss) {
            bar.setOnTouchListener(new SwipeDismissTouchListener());
        }
        return bar;
    }

    /**
     * Styled text acting as a button. Without a listener a tap dismisses the bar. With one, the
     * bar stays up unless the listener dismisses it.
     */
    private TextView actionButton(Activity activity, String text, final OnActionTapListener listener) {
        TextView action = new TextView(activity);
        action.setText(text);
        action.setAllCaps(true);
        action.setTextColor(builder.actionColor);
        action.setTypeface(Typeface.DEFAULT_BOLD);
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(8);
        // The left padding is 16 dp and the other sides 8 dp.
        action.setPadding(pad * 2, pad, pad, pad);
        action.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionTapped(Flashbar.this);
            } else {
                dismiss();
            }
        });
        return action;
    }

    /** The full-window layer; catches taps outside the bar when the builder asks for it. */
    @SuppressLint("ViewConstructor")
    private final class OutsideTouchLayout extends FrameLayout {
        /**
         * Remembers whether the current gesture began on the bar. A swipe that drags the finger
         * outside the bar's rectangle is then still delivered to the bar.
         */
        private boolean barGesture;

        OutsideTouchLayout(Activity activity) {
            super(activity);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The hit rectangle is in the layer's coordinates, the same frame as the event
            // coordinates, because the bar is a direct child.
            boolean insideBar = false;
            if (barView != null) {
                android.graphics.Rect rect = new android.graphics.Rect();
                barView.getHitRect(rect);
                insideBar = rect.contains((int) ev.getX(), (int) ev.getY());
            }
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                barGesture = insideBar;
            }
            boolean toBar = insideBar || barGesture;
            // Cleared after toBar is computed, so the UP or CANCEL that ends a bar gesture is
            // still routed to the bar.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                barGesture = false;
            }
            if (toBar) {
                return super.dispatchTouchEvent(ev);
            }
            // Only a DOWN outside the bar dismisses. Returning true claims the rest of that
            // gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && builder.dismissOnTapOutside) {
                dismiss();
                return true;
            }
            // Without an overlay, touches outside the bar reach the screen below.
            return builder.showOverlay;
        }
    }

    /** Lets the user swipe the bar sideways to dismiss it. */
    private final class SwipeDismissTouchListener implements View.OnTouchListener {
        /**
         * Raw screen X at finger down, so the bar's own translation does not skew the distance.
         */
        private float downX;
        private boolean swiping;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touch slop is the distance the finger may move before the gesture counts as a swipe
            // rather than a tap.
            int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    swiping = false;
                    // A finger down pauses the auto-dismiss timer. Returning false lets the bar's
                    // click handling still see the tap.
                    container.removeCallbacks(autoDismiss);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    // A swipe starts only after horizontal travel beyond the slop. The parent is
                    // then told not to intercept, so the move events keep coming here.
                    if (!swiping && Math.abs(dx) > slop) {
                        swiping = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (swiping) {
                        v.setTranslationX(dx);
                        // Alpha fades with distance. Example: width 600, dx 150 gives 0.75; at 600
                        // or more it is clamped to 0.
                        v.setAlpha(Math.max(0f, 1f - Math.abs(dx) / v.getWidth()));
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swiping) {
                        float moved = event.getRawX() - downX;
                        // Threshold is one third of the width. Example: width 600, moved 250 flies
                        // off in the direction of the swipe and removes the bar directly, without
                        // dismiss()'s exit animation; moved 150 snaps back.
                        if (Math.abs(moved) > v.getWidth() / 3f) {
                            v.animate().translationX(Math.signum(moved) * v.getWidth()).alpha(0f).setDuration(150)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            removeNow();
                                        }
                                    }).start();
                        } else {
                            v.animate().translationX(0f).alpha(1f).setDuration(150).setListener(null).start();
                            // After a snap-back the timer restarts with the full duration, not the
                            // time that was left.
                            if (builder.duration > 0) {
                                container.postDelayed(autoDismiss, builder.duration);
                            }
                        }
                        swiping = false;
                        return true;
                    }
                    // A plain tap also restarts the paused timer. Returning false leaves the click
                    // to the bar.
                    if (builder.duration > 0) {
                        container.postDelayed(autoDismiss, builder.duration);
                    }
                    return false;
                default:
                    return false;
            }
        }
    }

    /** Describes a bar; {@link #build()} makes it and {@link #show()} makes and shows it. */
    public static class Builder {
        /**
         * Source of every view, resource and display metric. A null activity makes show() a no-op.
         */
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        private String title;
        private String message;
        /**
         * Default is indefinite, so a bar built without duration() stays until an action, a swipe
         * or dismiss() removes it.
         */
        private long duration = DURATION_INDEFINITE;
        private int backgroundColor = 0xFF323232;
        private Drawable backgroundDrawable;
        private int titleColor = Color.WHITE;
        private int messageColor = Color.WHITE;
        private int actionColor = Color.WHITE;
        private int overlayColor = 0x66000000;
        private Typeface titleTypeface;
        private Typeface messageTypeface;
        private Drawable icon;
        private boolean showIcon;
        private boolean castShadow = true;
        private boolean showOverlay;
        private boolean swipeToDismiss;
        private boolean dismissOnTapOutside;
        private String primaryActionText;
        private OnActionTapListener primaryActionTapListener;
        private String positiveActionText;
        private OnActionTapListener positiveActionTapListener;
        private String negativeActionText;
        private OnActionTapListener negativeActionTapListener;
        private OnActionTapListener barTapListener;
        private OnBarShowListener onShowListener;
        private OnBarDismissListener onDismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Decides both whether the bottom action row exists and the bar's bottom padding.
         */
        boolean hasBottomActions() {
            return !TextUtils.isEmpty(positiveActionText) || !TextUtils.isEmpty(negativeActionText);
        }

        public Builder gravity(Gravity gravity) {
            // Null falls back to BOTTOM so gravity is never null.
            this.gravity = gravity != null ? gravity : Gravity.BOTTOM;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /** Time shown in ms; {@link #DURATION_INDEFINITE} (or 0) keeps it until dismissed. */
        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder backgroundColorRes(@ColorRes int colorRes) {
            this.backgroundColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        /**
         * Loaded at once from the activity and takes precedence over any background colour.
         */
        public Builder backgroundDrawable(@DrawableRes int drawableRes) {
            this.backgroundDrawable = ContextCompat.getDrawable(activity, drawableRes);
            return this;
        }

        public Builder titleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder titleColorRes(@ColorRes int colorRes) {
            this.titleColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder titleTypeface(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder messageColor(@ColorInt int color) {
            this.messageColor = color;
            return this;
        }

        public Builder messageColorRes(@ColorRes int colorRes) {
            this.messageColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder messageTypeface(Typeface typeface) {
            this.messageTypeface = typeface;
            return this;
        }

        public Builder actionColor(@ColorInt int color) {
            this.actionColor = color;
            return this;
        }

        public Builder actionColorRes(@ColorRes int colorRes) {
            this.actionColor = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder icon(@DrawableRes int drawableRes) {
            this.icon = ContextCompat.getDrawable(activity, drawableRes);
            return this;
        }

        /**
         * Has an effect only together with icon().
         */
        public Builder showIcon() {
            this.showIcon = true;
            return this;
        }

        public Builder castShadow(boolean castShadow) {
            this.castShadow = castShadow;
            return this;
        }

        public Builder showOverlay() {
            this.showOverlay = true;
            return this;
        }

        public Builder enableSwipeToDismiss() {
            this.swipeToDismiss = true;
            return this;
        }

        public Builder dismissOnTapOutside() {
            this.dismissOnTapOutside = true;
            return this;
        }

        public Builder primaryActionText(String text) {
            this.primaryActionText = text;
            return this;
        }

        public Builder primaryActionTapListener(OnActionTapListener listener) {
            this.primaryActionTapListener = listener;
            return this;
        }

        public Builder positiveActionText(String text) {
            this.positiveActionText = text;
            return this;
        }

        public Builder positiveActionTapListener(OnActionTapListener listener) {
            this.positiveActionTapListener = listener;
            return this;
        }

        public Builder negativeActionText(String text) {
            this.negativeActionText = text;
            return this;
        }

        public Builder negativeActionTapListener(OnActionTapListener listener) {
            this.negativeActionTapListener = listener;
            return this;
        }

        public Builder listenBarTaps(OnActionTapListener listener) {
            this.barTapListener = listener;
            return this;
        }

        public Builder barShownListener(OnBarShowListener listener) {
            this.onShowListener = listener;
            return this;
        }

        public Builder barDismissListener(OnBarDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * The bar keeps this builder itself rather than a copy. Setter calls made before show()
         * still take effect.
         */
        public Flashbar build() {
            return new Flashbar(this);
        }

        /**
         * Returns the bar so the caller can dismiss it or query its state later.
         */
        public Flashbar show() {
            Flashbar bar = build();
            bar.show();
            return bar;
        }
    }
}
