/*
 * Stand-in for list-visibility-utils (danylovolokh),
 * com.volokh.danylo.visibility_utils.calculator.SingleListViewItemActiveCalculator (not served by any
 * registry). Keeps exactly one item of the list active. While the list is dragged or flung, the
 * active item hands over to its neighbour in the scroll direction once its own visibility falls to
 * 70 % or less. When scrolling stops, the most visible item becomes active (the first visible one
 * when scrolling down, the last visible one when scrolling up, unless another is more visible).
 * The previous active item is deactivated before a new one is activated. Item indexes are adapter
 * positions into the list given to the constructor.
 */
package com.volokh.danylo.visibility_utils.calculator;

import android.view.View;

import com.volokh.danylo.visibility_utils.items.ListItem;
import com.volokh.danylo.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    /** Callback told about the item that becomes active and the one that stops being active. */
    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int position);

        void deactivateCurrentItem(T item, View view, int position);
    }

    private static final int INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS = 70;
    private static final int SCROLL_STATE_IDLE = 0;

    private static final int UP = 0;
    private static final int DOWN = 1;

    private final Callback<ListItem> mCallBack;
    private final List<? extends ListItem> mListItems;

    private int mScrollDirection = UP;
    private int mOldTop;
    private int mOldFirstVisibleItem;

    private int mCurrentIndex = -1;
    private View mCurrentView;

    @SuppressWarnings("unchecked")
    public SingleListViewItemActiveCalculator(Callback<? extends ListItem> callBack, List<? extends ListItem> listItems) {
        mCallBack = (Callback<ListItem>) callBack;
        mListItems = listItems;
    }

    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        detectScrollDirection(itemsPositionGetter, firstVisibleItem);
        if (scrollState != SCROLL_STATE_IDLE) {
            calculateActiveItem(itemsPositionGetter);
        }
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        calculateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition);
    }

    private void detectScrollDirection(ItemsPositionGetter getter, int firstVisibleItem) {
        View view = getter.getChildAt(0);
        int top = view == null ? 0 : view.getTop();
        if (firstVisibleItem == mOldFirstVisibleItem) {
            if (top > mOldTop) {
                mScrollDirection = UP;
            } else if (top < mOldTop) {
                mScrollDirection = DOWN;
            }
        } else {
            mScrollDirection = firstVisibleItem < mOldFirstVisibleItem ? UP : DOWN;
        }
        mOldTop = top;
        mOldFirstVisibleItem = firstVisibleItem;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < mListItems.size();
    }

    private int visibilityOf(int index, View view) {
        if (!isValidIndex(index) || view == null) {
            return 0;
        }
        return mListItems.get(index).getVisibilityPercents(view);
    }

    /** While scrolling: move to the neighbour when the active item is mostly out of sight. */
    private void calculateActiveItem(ItemsPositionGetter getter) {
        if (!isValidIndex(mCurrentIndex) || mCurrentView == null) {
            return;
        }
        int currentVisibility = visibilityOf(mCurrentIndex, mCurrentView);
        if (currentVisibility > INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS) {
            return;
        }
        int indexOfCurrentView = getter.indexOfChild(mCurrentView);
        if (indexOfCurrentView < 0) {
            return;
        }
        int neighbourIndex = mScrollDirection == DOWN ? mCurrentIndex + 1 : mCurrentIndex - 1;
        int neighbourChild = mScrollDirection == DOWN ? indexOfCurrentView + 1 : indexOfCurrentView - 1;
        if (!isValidIndex(neighbourIndex) || neighbourChild < 0 || neighbourChild >= getter.getChildCount()) {
            return;
        }
        View neighbourView = getter.getChildAt(neighbourChild);
        if (neighbourView != null) {
            setCurrentItem(neighbourIndex, neighbourView);
        }
    }

    /** When the list stops: the most visible item becomes active. */
    private void calculateMostVisibleItem(ItemsPositionGetter getter, int firstVisiblePosition, int lastVisiblePosition) {
        int childCount = getter.getChildCount();
        if (childCount == 0 || firstVisiblePosition < 0) {
            return;
        }
        int bestIndex;
        View bestView;
        if (mScrollDirection == UP) {
            bestIndex = lastVisiblePosition < 0 ? firstVisiblePosition : lastVisiblePosition;
            bestView = getter.getChildAt(childCount - 1);
        } else {
            bestIndex = firstVisiblePosition;
            bestView = getter.getChildAt(0);
        }
        int bestVisibility = visibilityOf(bestIndex, bestView);
        for (int child = 0; child < childCount; child++) {
            int index = firstVisiblePosition + child;
            View view = getter.getChildAt(child);
            int visibility = visibilityOf(index, view);
            if (visibility > bestVisibility) {
                bestVisibility = visibility;
                bestIndex = index;
                bestView = view;
            }
        }
        if (isValidIndex(bestIndex) && bestView != null && (bestView != mCurrentView || bestIndex != mCurrentIndex)) {
            setCurrentItem(bestIndex, bestView);
        }
    }

    private void setCurrentItem(int index, View view) {
        if (isValidIndex(mCurrentIndex) && mCurrentView != null && mCurrentIndex != index) {
            mCallBack.deactivateCurrentItem(mListItems.get(mCurrentIndex), mCurrentView, mCurrentIndex);
        }
        mCurrentIndex = index;
        mCurrentView = view;
        mCallBack.activateNewCurrentItem(mListItems.get(index), view, index);
    }
}
