/*
 * Shows each bowling type as a grid cell with its name, and shows a selection background and tick
 * only on the cell whose layout position equals selectedPosition. setSelection works as a toggle.
 * Tapping the selected cell again clears both selectedPosition and bowlingType. Tapping any other
 * cell records its position and item. Either way every row is redrawn. The host dialog reads
 * bowlingType as the current choice.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BowlingType;

import java.util.List;

public class BowlingStyleAdapter extends BaseQuickAdapter<BowlingType, BaseViewHolder> {
    /**
     * The currently chosen item, or null when nothing is selected; BowlingStyleFragment checks it
     * before saving.
     */
    public BowlingType bowlingType;
    public List<BowlingType> bowlingTypes;
    public Context context;

    /**
     * -1 means no selection; no layout position equals it, so every row hides its markers.
     */
    public int selectedPosition=-1;

    //Set the selected position
    public void setSelection(int position) {
        // Example: selecting 3 and then tapping 3 again resets to -1 and null.
        if (selectedPosition == position) {
            selectedPosition = -1;
            bowlingType = null;
        } else {
            this.selectedPosition = position;
            bowlingType = getData().get(position);
        }
        notifyDataSetChanged();
    }

    public BowlingStyleAdapter(Context context, int layoutResId, List<BowlingType> bowlingTypes) {
        super(layoutResId, bowlingTypes);
        this.bowlingTypes = bowlingTypes;
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, BowlingType item) {
        helper.setText(R.id.tvStyleName, item.getType());
        CircleImageView ivPlayer = helper.getView(com.norvirex.andhra.R.id.ivPlayer);

        // Binding the selected row also reassigns bowlingType to the item bound there.
        if (selectedPosition == helper.getLayoutPosition()) {
            bowlingType = item;
            helper.setGone(R.id.cvSelectedBackground, true);
            helper.setGone(R.id.imgSelected, true);
        } else {
            helper.setGone(R.id.cvSelectedBackground, false);
            helper.setGone(R.id.imgSelected, false);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the list handed to the constructor.
        return bowlingTypes.size();
    }
}
