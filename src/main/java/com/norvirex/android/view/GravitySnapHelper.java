/*
 * Changes where LinearSnapHelper lets a scrolled list settle. findSnapView picks the item nearest
 * the chosen edge, and calculateDistanceToFinalSnap returns the scroll that puts that item's
 * decorated edge on the padded edge of the list. The relative gravities START and END are resolved
 * against the layout direction of the default locale, which is read when the helper is attached.
 * For layout managers other than LinearLayoutManager, the base class chooses the snap view.
 */
package com.norvirex.android.view;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * Snaps a scrolled list so that an item lines up with the given edge (START, END, TOP or BOTTOM)
 * instead of the centre. When {@code snapLastItem} is false, a list already scrolled to its end is
 * left there, so the last items can be seen in full.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private final boolean snapLastItem;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;
    /**
     * Taken from the default locale at attach time, not from the list's own layout direction.
     */
    private boolean isRtl;

    public GravitySnapHelper(int gravity) {
        this(gravity, false);
    }

    public GravitySnapHelper(int gravity, boolean snapLastItem) {
        // LEFT and RIGHT are also accepted, and they are never flipped for right-to-left locales.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM
                && gravity != Gravity.TOP && gravity != Gravity.LEFT && gravity != Gravity.RIGHT) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.gravity = gravity;
        this.snapLastItem = snapLastItem;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (recyclerView != null) {
            isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            boolean alignStart = gravity == Gravity.START || gravity == Gravity.LEFT;
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // START and END swap in right-to-left locales, so END aligns to the start edge
                // there.
                alignStart = isRtl ? gravity == Gravity.END : gravity == Gravity.START;
            }
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            out[0] = alignStart ? distanceToStart(targetView, helper) : distanceToEnd(targetView, helper);
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            // Vertically, only TOP aligns the start edges; every other gravity, including the
            // horizontal ones, aligns the end edges.
            out[1] = gravity == Gravity.TOP ? distanceToStart(targetView, helper) : distanceToEnd(targetView, helper);
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        if (lm.canScrollHorizontally()) {
            boolean alignStart = gravity == Gravity.START || gravity == Gravity.LEFT;
            if (gravity == Gravity.START || gravity == Gravity.END) {
                alignStart = isRtl ? gravity == Gravity.END : gravity == Gravity.START;
            }
            return alignStart ? findStartView(lm, getHorizontalHelper(lm)) : findEndView(lm, getHorizontalHelper(lm));
        }
        return gravity == Gravity.TOP ? findStartView(lm, getVerticalHelper(lm)) : findEndView(lm, getVerticalHelper(lm));
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the item begins past the padded start; for example, an item start of 130
        // with 16 px padding gives 114, the forward scroll that lines them up.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToEnd(View targetView, OrientationHelper helper) {
        // Negative when the item ends before the padded end, which scrolls back by that amount.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private View findStartView(LinearLayoutManager lm, OrientationHelper helper) {
        int firstChild = lm.findFirstVisibleItemPosition();
        if (firstChild == RecyclerView.NO_POSITION) {
            return null;
        }
        // The last item being fully visible means the list is at its end; without snapLastItem no
        // view is returned, so no snap happens and the list stays where it is.
        boolean atEnd = lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1;
        if (atEnd && !snapLastItem) {
            return null;
        }
        View child = lm.findViewByPosition(firstChild);
        if (child == null) {
            return null;
        }
        // Share of the first item still on screen, from its end over its size: a 200 px item
        // ending at 120 gives 0.6 and is snapped to, while one ending at 80 gives 0.4 and the next
        // item is chosen.
        float visibleWidth = (float) helper.getDecoratedEnd(child) / helper.getDecoratedMeasurement(child);
        if (visibleWidth > 0.5f) {
            return child;
        }
        if (atEnd) {
            // Reached only with snapLastItem set, since the earlier check returned otherwise, so
            // the partly hidden first item is kept instead of moving on to the next.
            return snapLastItem ? child : null;
        }
        return lm.findViewByPosition(firstChild + 1);
    }

    private View findEndView(LinearLayoutManager lm, OrientationHelper helper) {
        int lastChild = lm.findLastVisibleItemPosition();
        if (lastChild == RecyclerView.NO_POSITION) {
            return null;
        }
        // Mirror of findStartView: the first item being fully visible means the list is at its
        // start.
        boolean atStart = lm.findFirstCompletelyVisibleItemPosition() == 0;
        if (atStart && !snapLastItem) {
            return null;
        }
        View child = lm.findViewByPosition(lastChild);
        if (child == null) {
            return null;
        }
        // Share of the last item inside the space: with 1000 px of space, a 200 px item starting
        // at 880 gives 0.6 and is chosen, while one starting at 920 gives 0.4 and the previous
        // item is taken.
        float visibleWidth = (float) (helper.getTotalSpace() - helper.getDecoratedStart(child))
                / helper.getDecoratedMeasurement(child);
        if (visibleWidth > 0.5f) {
            return child;
        }
        if (atStart) {
            return snapLastItem ? child : null;
        }
        return lm.findViewByPosition(lastChild - 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on first use and then reused for every later call, whatever layout manager is
        // passed.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
