/*
 * Stand-in for TextCounter (bullyboo, ru.bullyboo.animation:text_counter),
 * ru.bullyboo.text_animation.TextCounter (not served by any registry). Counts the number shown in a
 * TextView from `from` to `to` over `duration` ms at `fps` frames per second. The type picks how the
 * number is written (BYTE, SHORT, INTEGER, LONG: whole numbers; FLOAT, DOUBLE: two decimals); the
 * mode picks the pace (LINEAR, ACCELERATION, DECELERATION, ACCELERATION_DECELERATION). The value
 * numbers of these constants are this stand-in's own.
 */
package ru.bullyboo.text_animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.Locale;

public class TextCounter {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INTEGER = 2;
    public static final int LONG = 3;
    public static final int FLOAT = 4;
    public static final int DOUBLE = 5;

    public static final int LINEAR = 0;
    public static final int ACCELERATION = 1;
    public static final int DECELERATION = 2;
    public static final int ACCELERATION_DECELERATION = 3;

    private final Builder builder;

    private TextCounter(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void start() {
        final TextView textView = builder.textView;
        if (textView == null) {
            return;
        }
        final double from = builder.from;
        final double to = builder.to;
        final long frameMillis = 1000L / Math.max(1, builder.fps);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(builder.duration);
        switch (builder.mode) {
            case ACCELERATION:
                animator.setInterpolator(new AccelerateInterpolator());
                break;
            case DECELERATION:
                animator.setInterpolator(new DecelerateInterpolator());
                break;
            case ACCELERATION_DECELERATION:
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            default:
                animator.setInterpolator(new LinearInterpolator());
                break;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private long lastFrame = -1;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                long now = animation.getCurrentPlayTime();
                if (fraction < 1f && lastFrame >= 0 && now - lastFrame < frameMillis) {
                    return;
                }
                lastFrame = now;
                textView.setText(format(from + (to - from) * fraction));
            }
        });
        textView.setText(format(from));
        animator.start();
    }

    private String format(double value) {
        switch (builder.type) {
            case FLOAT:
            case DOUBLE:
                return String.format(Locale.getDefault(), "%.2f", value);
            default:
                return String.valueOf(Math.round(value));
        }
    }

    public static final class Builder {
        private TextView textView;
        private int type = INTEGER;
        private int fps = 30;
        private int mode = LINEAR;
        private double from;
        private double to;
        private long duration = 1000;

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setFPS(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder from(int from) {
            this.from = from;
            return this;
        }

        public Builder to(int to) {
            this.to = to;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TextCounter build() {
            return new TextCounter(this);
        }
    }
}
