/*
 * Renders one row of an innings bowling list per InningBowlingDetail. BaseQuickAdapter calls
 * convert for each visible row, which fills in the name, overs, maidens, runs and wickets. The
 * adapter keeps the list and activity it was built with, though convert uses neither.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.util.ArrayList;

public class OverlayBowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> arrayList;
    public Activity activity;

    public OverlayBowlingAdapter(int layoutResId, ArrayList<InningBowlingDetail> data, Activity context) {
        super(layoutResId, data);
        this.activity = context;
        this.arrayList = data;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBowlingDetail item) {
        helper.setText(R.id.tvName, item.getPlayerName());

        helper.setText(R.id.tvOvers, item.getTotalOver());
        // String.valueOf turns each count into text before it is set. The same is done for runs
        // and wickets below.
        helper.setText(com.norvirex.norvirex.R.id.tvMaiden, String.valueOf(item.getMaiden()));
        helper.setText(com.norvirex.norvirex.R.id.tvRuns, String.valueOf(item.getTotalRun()));
        helper.setText(com.norvirex.norvirex.R.id.tvWickets, String.valueOf(item.getTotalWkt()));
    }

}
