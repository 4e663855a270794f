package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import com.norvirex.andhra.R;

/**
 * A text view that shows at most {@code etv_maxCollapsedLines} lines (3 by default) and toggles
 * between that and the full text when tapped. In a list, the collapsed state of each row is kept
 * in the caller's {@link SparseBooleanArray} (true = collapsed) under the row's position.
 */
public class ExpandableTextView extends TextView {

    private static final int DEFAULT_MAX_COLLAPSED_LINES = 3;

    private int maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private boolean collapsed = true;
    private SparseBooleanArray collapsedStatus;
    private int position = -1;

    public ExpandableTextView(Context context) {
        super(context);
        applyState();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_etv_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
            a.recycle();
        }
        applyState();
    }

    /**
     * Sets the text of a list row and restores that row's collapsed state from
     * {@code collapsedStatus} (rows not seen before start collapsed).
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        collapsed = collapsedStatus == null || collapsedStatus.get(position, true);
        applyState();
        setText(text);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public boolean performClick() {
        // Toggling here rather than in a click listener keeps any listener the caller sets.
        collapsed = !collapsed;
        if (collapsedStatus != null && position >= 0) {
            collapsedStatus.put(position, collapsed);
        }
        applyState();
        return super.performClick();
    }

    private void applyState() {
        if (collapsed) {
            setMaxLines(maxCollapsedLines);
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }
}
