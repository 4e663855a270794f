/*
 * Stand-in for BRVAH 2.9.x's load-more row (com.chad.library.adapter.base.loadmore.LoadMoreView /
 * SimpleLoadMoreView), used internally by BaseQuickAdapter. The library's row comes from its own
 * layout resource; this one is built in code: a progress spinner with "Loading…", a "tap to retry"
 * text after a failure, and an end text.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Package-private and final here, so it cannot be subclassed or passed in the way the library's
 * public abstract LoadMoreView can.
 */
final class LoadMoreView {

    static final int STATUS_DEFAULT = 1;
    static final int STATUS_LOADING = 2;
    static final int STATUS_FAIL = 3;
    static final int STATUS_END = 4;

    private static final int TAG_LOADING = 1;
    private static final int TAG_FAIL = 2;
    private static final int TAG_END = 3;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    boolean isLoadEndMoreGone() {
        return mLoadMoreEndGone;
    }

    View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        loading.setTag(TAG_LOADING);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        loading.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = new TextView(context);
        // The row's texts are fixed English strings in this stub. The library's row takes them
        // from its string resources.
        loadingText.setText("Loading…");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * density);
        loading.addView(loadingText, textParams);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(centeredText(context, "Loading failed, tap to try again", TAG_FAIL),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(centeredText(context, "No more data", TAG_END),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        convert(root);
        return root;
    }

    private static TextView centeredText(Context context, String text, int tag) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTag(tag);
        return textView;
    }

    /** Shows the part of the row that matches the current status. */
    void convert(View row) {
        setVisible(row, TAG_LOADING, mLoadMoreStatus == STATUS_LOADING);
        setVisible(row, TAG_FAIL, mLoadMoreStatus == STATUS_FAIL);
        setVisible(row, TAG_END, mLoadMoreStatus == STATUS_END);
    }

    private static void setVisible(View row, int tag, boolean visible) {
        View view = row.findViewWithTag(tag);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
