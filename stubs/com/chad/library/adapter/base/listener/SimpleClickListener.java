/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH) 2.9.x,
 * com.chad.library.adapter.base.listener.SimpleClickListener (not served by any registry). A
 * RecyclerView.OnItemTouchListener that watches the touches going to the list (it never consumes
 * them) and reports taps and long presses on data rows: a tap on a child view registered with
 * BaseViewHolder.addOnClickListener is an item-child click, any other tap on the row an item click.
 * Positions are data positions (the header row is not counted). Header, footer and load-more rows
 * report nothing.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView recyclerView;
    private View mPressedView = null;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || mGestureDetector == null) {
            recyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new ItemTouchHelperGestureListener());
        }
        mGestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPressedView != null) {
            mPressedView.setPressed(false);
            mPressedView = null;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private final class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // This stub never calls setPressed(true), so it gives rows and child views no press
            // feedback. BRVAH marks the pressed view in onShowPress.
            mPressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (pressedView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return false;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(pressedView);
            BaseQuickAdapter adapter = adapterOf(recyclerView);
            if (!(holder instanceof BaseViewHolder) || adapter == null) {
                return false;
            }
            int position = holder.getAdapterPosition();
            if (isHeaderOrFooterPosition(adapter, position)) {
                return false;
            }
            int dataPosition = position - adapter.getHeaderLayoutCount();
            BaseViewHolder vh = (BaseViewHolder) holder;
            View child = findTouchedChild(pressedView, vh.getChildClickViewIds(), e);
            if (child != null) {
                onItemChildClick(adapter, child, dataPosition);
            } else {
                onItemClick(adapter, pressedView, dataPosition);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press gives no haptic feedback here, whereas BRVAH calls
            // performHapticFeedback on the pressed view before reporting it.
            View pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (pressedView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(pressedView);
            BaseQuickAdapter adapter = adapterOf(recyclerView);
            if (!(holder instanceof BaseViewHolder) || adapter == null) {
                return;
            }
            int position = holder.getAdapterPosition();
            if (isHeaderOrFooterPosition(adapter, position)) {
                return;
            }
            int dataPosition = position - adapter.getHeaderLayoutCount();
            BaseViewHolder vh = (BaseViewHolder) holder;
            View child = findTouchedChild(pressedView, vh.getItemChildLongClickViewIds(), e);
            if (child != null) {
                onItemChildLongClick(adapter, child, dataPosition);
            } else {
                onItemLongClick(adapter, pressedView, dataPosition);
            }
        }
    }

    private static BaseQuickAdapter adapterOf(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        return adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
    }

    /** The registered, shown and enabled child of row under the touch point, or null. */
    private static View findTouchedChild(View row, Set<Integer> ids, MotionEvent e) {
        if (ids == null) {
            return null;
        }
        for (Integer id : ids) {
            View child = row.findViewById(id);
            if (child != null && child.isShown() && child.isEnabled() && inRangeOfView(child, e)) {
                return child;
            }
        }
        return null;
    }

    private static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight()));
    }

    private static boolean isHeaderOrFooterPosition(BaseQuickAdapter adapter, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return true;
        }
        int type = adapter.getItemViewType(position);
        // The EMPTY_VIEW type is not skipped in this stub, whereas BRVAH also treats the empty
        // view as a row that reports no clicks.
        return type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW;
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
