/*
 * Fills the bowling rows for an innings in one of two layouts, detailed or compact, chosen at
 * construction. Detailed rows show overs, maidens, runs, wickets and economy; they switch to balls
 * and dot balls when the host ScoreBoardActivity is showing a 100-ball match. Compact rows show
 * wickets, name, runs, and overs or balls in brackets. Child clicks on the video icon, name and
 * wickets are registered for the host to handle.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public ArrayList<InningBowlingDetail> arrayList;
    public boolean isDetailed;
    public Activity activity;
    /**
     * Prints at least two decimals and at most three, e.g. 5.5 shows as "5.50" and 6.125 as
     * "6.125".
     */
    public DecimalFormat economyFormat;

    public BowlingAdapter(int layoutResId, ArrayList<InningBowlingDetail> data, Activity activity, boolean isDetailed) {
        super(layoutResId, data);
        this.activity = activity;
        this.arrayList = data;
        this.isDetailed = isDetailed;
        economyFormat = new DecimalFormat("###0.00#");
    }

    /**
     * Turns a bare whole-over count into last-ball form, so "4" becomes "3.6". Strings with a dot
     * or a 0 digit come back unchanged, so "10" and "3.2" stay as they are. The input must be
     * non-null, and when it has neither a dot nor a 0 it must parse as an integer.
     */
    public final String formatOvers(String totalOver) {
        if (!totalOver.contains(".") && !totalOver.contains("0")) {
            totalOver = (Integer.parseInt(totalOver) - 1) + ".6";
        }
        return totalOver;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBowlingDetail bowlingWicket) {
        if (isDetailed) {
            helper.setText(R.id.txtName, bowlingWicket.getPlayerName());
            // The 100-ball columns apply only when the host is a ScoreBoardActivity. Any other
            // host gets the overs view.
            if (activity instanceof ScoreBoardActivity && Utils.is100BallsMatch(((ScoreBoardActivity) activity).matchType)) {
                helper.setText(R.id.txover, bowlingWicket.getTotalBalls()+"")
                        .setText(R.id.txtmadain, bowlingWicket.getDotBalls()+"");
                // Row holders are reused, so both branches set the economy column's visibility
                // explicitly instead of keeping whatever the previous row left.
                helper.setGone(R.id.txt_eco, false);
            } else {
                helper.setText(R.id.txover, bowlingWicket.getTotalOver() + "")
                        .setText(R.id.txtmadain, bowlingWicket.getMaiden() + "");
                helper.setGone(R.id.txt_eco, true);
            }
            helper.setText(R.id.txt_run, bowlingWicket.getTotalRun() + "")
                    .setText(R.id.txt_wkt, bowlingWicket.getTotalWkt() + "");
            helper.setText(R.id.txt_eco, economyFormat.format(bowlingWicket.getEconomy()));
            // Bonus runs are added to the shown total, overwriting the run text set just above.
            // For example, 30 runs with 5 bonus shows "35".
            if (bowlingWicket.getBonusRuns() > 0) {
                helper.setText(R.id.txt_run, String.valueOf(bowlingWicket.getTotalRun() + bowlingWicket.getBonusRuns()));
            } else {
                helper.setText(R.id.txt_run, bowlingWicket.getTotalRun() + "");
            }
            helper.addOnClickListener(R.id.ivVideoPlay);
            helper.addOnClickListener(R.id.txtName);
            helper.addOnClickListener(R.id.tvWickets);
            helper.addOnClickListener(R.id.txtName);
            // The video icon shows only when the bowler has highlight clips and the pro-feature
            // check passes.
            helper.setVisible(R.id.ivVideoPlay, bowlingWicket.getChHighLightVideos().size() > 0 && CommonUtilsKt.checkAllowProFeature(mContext) ? true : false);

        } else {
            if (activity instanceof ScoreBoardActivity && Utils.is100BallsMatch(((ScoreBoardActivity) activity).matchType)) {
                helper.setText(R.id.txtOver, "(" + bowlingWicket.getTotalBalls() + " Balls)");
            } else {
                helper.setText(R.id.txtOver, "(" + formatOvers(bowlingWicket.getTotalOver()) + " Ov)");
            }
            helper.setText(R.id.txtWkt, bowlingWicket.getTotalWkt() + "")
                    .setText(R.id.txtName, bowlingWicket.getPlayerName())
                    .setText(R.id.txtRun, bowlingWicket.getTotalRun() + "");
        }
        helper.setGone(R.id.img_line, true);
    }

    @Override
    public int getItemCount() {
        // Counts the same list that was handed to the base adapter.
        return arrayList.size();
    }
}
