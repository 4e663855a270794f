/*
 * Fills one row per bowler in the full bowling table: overs, maidens, runs, wickets, no-balls,
 * wides, dot balls and economy. BowlingScoreDetailActivity creates it and adds a header row.
 */
package com.norvirex.norvirex.scorecard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingDetailAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> arrayList;
    public DecimalFormat economyFormat;

    public BowlingDetailAdapter(int layoutResId, ArrayList<InningBowlingDetail> data) {
        super(layoutResId, data);

        this.arrayList = data;
        // Two or three decimals, e.g. 4.0 shows as "4.00".
        economyFormat = new DecimalFormat("###0.00#");
    }

    @Override
    public void convert(BaseViewHolder helper, InningBowlingDetail bowlingDetail) {
        helper.setText(R.id.txtName, bowlingDetail.getPlayerName());
        helper.setText(R.id.txover, bowlingDetail.getTotalOver() + "");

        helper.setText(R.id.txtmadain, bowlingDetail.getMaiden() + "");
        helper.setText(R.id.txt_run, bowlingDetail.getTotalRun() + "");

        helper.setText(R.id.txt_wkt, bowlingDetail.getTotalWkt() + "");
        helper.setText(R.id.txt_nb, bowlingDetail.getNb() + "");

        helper.setText(R.id.txt_wb, bowlingDetail.getWd() + "");
        helper.setText(R.id.txt_dot_ball, bowlingDetail.getDotBalls() + "");

        helper.setText(R.id.txt_eco, economyFormat.format(bowlingDetail.getEconomy()));
    }

    @Override
    public int getItemCount() {
        // Reports one position more than the list size. BowlingScoreDetailActivity adds exactly
        // one header view to this adapter.
        return arrayList.size() + 1;
    }

}
