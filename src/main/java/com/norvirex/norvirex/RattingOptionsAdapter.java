/*
 * Draws a list of rating values as buttons in a BaseQuickAdapter and remembers one selected data
 * index. setSelectedPosition stores the index and redraws every row. convert colours the selected
 * row red with white text and the others gray with black text.
 */
package com.norvirex.norvirex;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rating buttons (1-10) of the rate-the-app dialog; at most one is selected
 * ({@link #getSelectedPosition()}, -1 for none).
 */
public class RattingOptionsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public final Context context;
    /**
     * An index into the data list, not a layout position. -1, or any index outside the list,
     * leaves every button unselected.
     */
    private int selectedPosition = -1;

    public RattingOptionsAdapter(Context context, int layoutResId, List<Integer> data) {
        super(layoutResId, data);
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects the button at position (-1 clears the selection) and redraws the buttons. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redrawing all rows also repaints the previously selected button in its unselected
        // colours.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer value) {
        // Subtracting the header count turns the layout position into the data index: with one
        // header, layout position 3 is data index 2.
        boolean selected = holder.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        holder.setText(R.id.tvRatingValue, String.valueOf(value));
        holder.setBackgroundColor(R.id.tvRatingValue, ContextCompat.getColor(context, selected ? R.color.red_link : R.color.gray_divider));
        holder.setTextColor(R.id.tvRatingValue, ContextCompat.getColor(context, selected ? R.color.white : R.color.black));
    }
}
