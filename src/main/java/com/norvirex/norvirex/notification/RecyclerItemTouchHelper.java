/*
 * Handles swipes on notification rows. It hands each completed swipe to a listener along with the
 * adapter position. Moving, drawing and clearing are applied to the row's card_view child instead
 * of the whole item view, while selection targets view_background. Both view ids are read through
 * BaseViewHolder, so rows must use that holder type. The constructor flags set the allowed drag
 * and swipe directions.
 */
package com.norvirex.norvirex.notification;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

/******
 * for swipe and drag to remove item
 */

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives each completed swipe; it must not be null by the time a swipe finishes.
     */
    public RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Reports every drag as a move but reorders nothing, so the data is left unchanged.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe completes.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // Selection uses view_background, while drawing and clearing use card_view.
            final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.view_background);
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
        // Drawing exceptions are printed and swallowed so the frame still completes.
        try {
            getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        try {
            final View view = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
            // Resets card_view's translation when the swipe ends or is cancelled.
            getDefaultUIUtil().clearView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
        // Unlike onChildDraw, this call is not wrapped in a try block.
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Only delegates to the default direction conversion.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
