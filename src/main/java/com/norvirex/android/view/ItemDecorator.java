package com.norvirex.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the given left, top, right and bottom offsets (px, negative values make items overlap)
 * around every item of a list except the last one, which gets no trailing right/bottom offset.
 * {@code itemCount} is the expected number of items, used when the list has no adapter yet.
 */
public class ItemDecorator extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int itemCount;

    public ItemDecorator(int left, int top, int right, int bottom, int itemCount) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : itemCount;
        boolean last = position != RecyclerView.NO_POSITION && position == count - 1;
        outRect.set(left, top, last ? 0 : right, last ? 0 : bottom);
    }
}
