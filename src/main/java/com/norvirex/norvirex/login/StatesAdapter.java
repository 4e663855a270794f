/*
 * Shows a list of StatesModel items as rows of a title and a value. BaseQuickAdapter inflates the
 * layout given to the constructor for each row and calls convert to fill that row's two text
 * views.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

public class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {
    public List<StatesModel> states;
    public boolean isSetMargin = false;

    public StatesAdapter(Context context, int layoutResId, List<StatesModel> states) {
        // The layout passed here must contain both tvTitle and tvValue, since convert writes to
        // each.
        super(layoutResId, states);
        this.states = states;
    }

    @Override
    public void convert(BaseViewHolder helper, StatesModel item) {
        // The two ids come from different R classes but must both exist in the row layout.
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(com.norvirex.norvirex.R.id.tvValue, item.getValue());
    }
}
