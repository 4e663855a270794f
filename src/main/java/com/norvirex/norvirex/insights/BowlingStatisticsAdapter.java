/*
 * Lists comparison rows, each with a title and the values for player A and player B.
 */
package com.norvirex.norvirex.insights;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class BowlingStatisticsAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {

    public BowlingStatisticsAdapter(int layoutResId, List<TitleValueModel> data) {
        super(layoutResId, data);
    }

    public void clear() {
        // The size is read before clearing, because afterwards it is 0 and the removal notice
        // would cover no rows; e.g. 5 rows give a removal of positions 0 to 4.
        int size = this.getData().size();
        this.getData().clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public void convert(BaseViewHolder helper, TitleValueModel item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvPlayerA, item.getPlayerAValue());
        helper.setText(com.norvirex.norvirex.R.id.tvPlayerB, item.getPlayerBValue());
    }
}
