/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.9.x,
 * com.chad.library.adapter.base.listener.OnItemSwipeListener (not served by any registry): the
 * callbacks of a swipe-to-dismiss gesture on a row.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
