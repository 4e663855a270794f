package com.norvirex.android.showcase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.andhra.R;

/**
 * A one-screen guide: dims the whole window except a hole around a target view (a circle for
 * shape 0, a rounded rectangle for shape 1), and shows a title, a description, an optional
 * language link ({@code R.id.tvShowCaseLanguage}) and optional Skip/Next buttons
 * ({@code R.id.btnSkip}, {@code R.id.btnNext}) beside it. Taps on the target, the link and the
 * buttons are reported to the listeners given for their ids; a tap on the target (or a button)
 * also closes the guide, and so does a tap on the dimmed area.
 */
public class ShowcaseViewBuilder {

    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECTANGLE = 1;

    private final Activity activity;
    private final View targetView;
    private final SparseArray<ShowcaseListener> clickListeners = new SparseArray<>();
    private int shape = SHAPE_CIRCLE;
    private String title;
    private String description;
    private String language;
    private int margin;
    private int hideOnTargetId = View.NO_ID;
    private ShowcaseListener targetListener;
    private boolean skipButton;
    private boolean nextButton;
    private boolean hideOnTouchOutside = true;
    private ShowcaseView showcaseView;

    public ShowcaseViewBuilder(Activity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    /** 0 = circle around the target, 1 = rounded rectangle. */
    public ShowcaseViewBuilder setShowcaseShape(int shape) {
        this.shape = shape;
        return this;
    }

    public ShowcaseViewBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShowcaseViewBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    /** Text of the link that switches the guide's language ({@code R.id.tvShowCaseLanguage}). */
    public ShowcaseViewBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    /** Reports taps on the guide's own view with this id (the language link or a button). */
    public ShowcaseViewBuilder addClickListenerOnView(int viewId, ShowcaseListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    /** A tap on the target closes the guide and is reported with {@code targetId}. */
    public ShowcaseViewBuilder setHideOnTargetClick(int targetId, ShowcaseListener listener) {
        this.hideOnTargetId = targetId;
        this.targetListener = listener;
        return this;
    }

    /** Space in px between the target and the edge of the hole. */
    public ShowcaseViewBuilder setShowcaseMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public ShowcaseViewBuilder hasSkipButton(boolean hasSkipButton) {
        this.skipButton = hasSkipButton;
        return this;
    }

    public ShowcaseViewBuilder hasNextButton(boolean hasNextButton) {
        this.nextButton = hasNextButton;
        return this;
    }

    /** Whether a tap on the dimmed area outside the target and the text closes the guide (default true). */
    public ShowcaseViewBuilder setHideOnTouchOutside(boolean hideOnTouchOutside) {
        this.hideOnTouchOutside = hideOnTouchOutside;
        return this;
    }

    /** Shows the guide over the activity, once the target has been laid out. */
    public void show() {
        if (activity == null || activity.isFinishing() || targetView == null || showcaseView != null) {
            return;
        }
        if (targetView.getWidth() == 0 && targetView.getHeight() == 0) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (targetView.getWidth() > 0 || targetView.getHeight() > 0) {
                        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        show();
                    }
                }
            });
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        showcaseView = new ShowcaseView(activity);
        decor.addView(showcaseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showcaseView.setAlpha(0f);
        showcaseView.animate().alpha(1f).setDuration(200).start();
    }

    /** Removes the guide if it is shown. */
    public void hide() {
        ShowcaseView view = showcaseView;
        showcaseView = null;
        if (view != null) {
            view.animate().cancel();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    private void report(int id, View view, ShowcaseListener fallback) {
        ShowcaseListener listener = clickListeners.get(id);
        if (listener == null) {
            listener = fallback;
        }
        if (listener != null) {
            listener.onViewClick(id, view);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }

    /** The dimmed layer with the hole and the texts. */
    @SuppressLint("ViewConstructor")
    private final class ShowcaseView extends FrameLayout {
        private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final int[] location = new int[2];
        private final LinearLayout content;

        ShowcaseView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            dimPaint.setColor(0xD9000000);
            dimPaint.setStyle(Paint.Style.FILL);
            ringPaint.setColor(Color.WHITE);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(dp(2));

            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(16);
            content.setPadding(pad, pad, pad, pad);
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = text(context, title, 20, true);
                content.addView(tvTitle);
            }
            if (!TextUtils.isEmpty(description)) {
                TextView tvDescription = text(context, description, 16, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                content.addView(tvDescription, lp);
            }
            if (!TextUtils.isEmpty(language)) {
                SpannableString link = new SpannableString(language);
                link.setSpan(new UnderlineSpan(), 0, link.length(), 0);
                final TextView tvLanguage = text(context, "", 14, false);
                tvLanguage.setText(link);
                tvLanguage.setId(R.id.tvShowCaseLanguage);
                tvLanguage.setTextColor(0xFFFFD54F);
                tvLanguage.setPadding(0, dp(8), dp(8), dp(8));
                tvLanguage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(R.id.tvShowCaseLanguage, v, null);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(4);
                content.addView(tvLanguage, lp);
            }
            if (skipButton || nextButton) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                buttons.setGravity(Gravity.END);
                if (skipButton) {
                    buttons.addView(button(context, R.id.btnSkip, "SKIP"));
                }
                if (nextButton) {
                    buttons.addView(button(context, R.id.btnNext,
                            activity.getString(R.string.next).toUpperCase(java.util.Locale.getDefault())));
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(12);
                content.addView(buttons, lp);
            }
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private TextView text(Context context, String value, int sp, boolean bold) {
            TextView tv = new TextView(context);
            tv.setText(value);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            if (bold) {
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            }
            return tv;
        }

        private TextView button(Context context, final int id, String label) {
            TextView button = text(context, label, 14, true);
            button.setId(id);
            int pad = dp(12);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    report(id, v, targetListener);
                }
            });
            return button;
        }

        private void updateHole() {
            getLocationInWindow(location);
            int ownX = location[0];
            int ownY = location[1];
            targetView.getLocationInWindow(location);
            float left = location[0] - ownX;
            float top = location[1] - ownY;
            hole.set(left - margin, top - margin, left + targetView.getWidth() + margin,
                    top + targetView.getHeight() + margin);
            if (shape == SHAPE_CIRCLE) {
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                float cx = hole.centerX();
                float cy = hole.centerY();
                hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            updateHole();
            int width = r - l;
            int height = b - t;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int contentHeight = content.getMeasuredHeight();
            int y;
            if (hole.centerY() < height / 2f) {
                y = (int) Math.min(hole.bottom + dp(8), height - contentHeight);
            } else {
                y = (int) Math.max(hole.top - dp(8) - contentHeight, 0);
            }
            content.layout(0, y, width, y + contentHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (shape == SHAPE_CIRCLE) {
                path.addCircle(hole.centerX(), hole.centerY(), hole.width() / 2f, Path.Direction.CCW);
            } else {
                path.addRoundRect(hole, dp(8), dp(8), Path.Direction.CCW);
            }
            canvas.drawPath(path, dimPaint);
            if (shape == SHAPE_CIRCLE) {
                canvas.drawCircle(hole.centerX(), hole.centerY(), hole.width() / 2f, ringPaint);
            } else {
                canvas.drawRoundRect(hole, dp(8), dp(8), ringPaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                return true;
            }
            Rect contentRect = new Rect();
            content.getHitRect(contentRect);
            if (hole.contains(event.getX(), event.getY())) {
                hide();
                int id = hideOnTargetId != View.NO_ID ? hideOnTargetId : targetView.getId();
                report(id, targetView, targetListener);
            } else if (hideOnTouchOutside && !contentRect.contains((int) event.getX(), (int) event.getY())) {
                hide();
            }
            return true;
        }
    }
}
