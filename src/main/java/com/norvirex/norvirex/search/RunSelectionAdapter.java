/*
 * Shows a list of run strings in which at most one row is highlighted; setSelection records the
 * chosen position and its string, then redraws every row so convert paints the chosen row with the
 * green-filled border and all others with the plain border.
 */
package com.norvirex.norvirex.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;

import java.util.List;

public class RunSelectionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public List<String> runs;
    public String selectedRun;
    public Context context;
    public int selectedPos = -1;

    public RunSelectionAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.runs = data;
        this.context = context;
    }

    public void setSelection(int layoutPosition) {
        // Choosing the already selected row again clears the selection, e.g. setSelection(2) twice
        // leaves selectedPos at -1 and selectedRun null.
        if (selectedPos == layoutPosition) {
            selectedPos = -1;
            selectedRun = null;

        } else {
            selectedPos = layoutPosition;
            if (selectedPos >= 0) {
                selectedRun = getData().get(selectedPos);
            } else {
                selectedRun = null;
            }
        }
        // A full refresh is needed because the previously highlighted row must also be repainted.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvRun, item);
        if (selectedPos == helper.getLayoutPosition()) {
            helper.setBackgroundRes(R.id.layMain,
                    com.norvirex.norvirex.R.drawable.border_round_corner_background_fill_green);
        } else {
            helper.setBackgroundRes(R.id.layMain, com.norvirex.norvirex.R.drawable.border_round_corner_background);
        }

    }

    @Override
    public int getItemCount() {
        return runs.size();
    }
}
