/*
 * Stand-in for SpacingItemDecoration (grzegorzojdana),
 * com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration (not served by any registry). Spaces
 * the items of a list or grid: `horizontal` pixels between columns, `vertical` between rows, the edge
 * insets around the outside, split so that every cell of a grid row keeps the same width. Works with
 * GridLayoutManager (span sizes respected), LinearLayoutManager (one column or one row) and others as
 * a single column.
 */
package com.grzegorzojdana.spacingitemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final Spacing spacing;

    public SpacingItemDecoration(Spacing spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        int lastRow = itemCount - 1;
        boolean vertical = true;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount);
            vertical = grid.getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }

        // Across the rows: cells share the row width evenly.
        int crossGap = vertical ? spacing.horizontal : spacing.vertical;
        int crossStartEdge = vertical ? spacing.edges.left : spacing.edges.top;
        int crossEndEdge = vertical ? spacing.edges.right : spacing.edges.bottom;
        float total = crossStartEdge + crossEndEdge + crossGap * (spanCount - 1);
        float perCell = total / spanCount;
        float start = crossStartEdge + spanIndex * (crossGap - perCell);
        int endIndex = spanIndex + spanSize - 1;
        float end = perCell - (crossStartEdge + endIndex * (crossGap - perCell));
        int crossStart = Math.round(start);
        int crossEnd = Math.round(end);

        // Along the rows: a gap between rows and the edges before the first and after the last.
        int mainGap = vertical ? spacing.vertical : spacing.horizontal;
        int mainStart = row == 0 ? (vertical ? spacing.edges.top : spacing.edges.left) : mainGap / 2;
        int mainEnd = row == lastRow ? (vertical ? spacing.edges.bottom : spacing.edges.right) : mainGap - mainGap / 2;

        if (vertical) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
