/*
 * Binds one bowling summary row per InningBowlingDetail. The columns switch when the hosting
 * activity is a ScoreBoardActivity for a 100-ball match. It fills runs (with bonus), wickets,
 * economy and team name, and registers the same child click targets as the batting rows.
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

public class SummaryBowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {
    public Activity activity;
    public ArrayList<InningBowlingDetail> arrayList;
    public DecimalFormat decimalFormat;
    public boolean hideOutType;

   public  SummaryBowlingAdapter(int custom_inningwise_list_inning_row, ArrayList<InningBowlingDetail> arrayList, Activity activity,boolean hideOutType) {
        super(custom_inningwise_list_inning_row, arrayList);
        this.activity = activity;
        this.arrayList = arrayList;
        this.hideOutType= hideOutType;
        decimalFormat = new DecimalFormat("###0.00#");
    }

    @Override
    public void convert(BaseViewHolder viewHolder, InningBowlingDetail detail) {
            viewHolder.setText(R.id.txtName,detail.getPlayerName());

            // For 100-ball matches, the overs column shows balls, the maiden column shows dot
            // balls, and economy is hidden. Any other host activity always gets the overs layout.
            if (activity instanceof ScoreBoardActivity
                    && Utils.is100BallsMatch(((ScoreBoardActivity)activity).matchType)){
                viewHolder.setText(R.id.txover, ""+detail.getTotalBalls());
                viewHolder.setText(R.id.txtmadain, ""+detail.getDotBalls());
                viewHolder.setGone(R.id.txt_eco,false);
            }else{
                viewHolder.setText(R.id.txover, ""+detail.getTotalOver());
                viewHolder.setText(R.id.txtmadain, ""+detail.getMaiden());
                viewHolder.setGone(R.id.txt_eco,true);
            }
            viewHolder.setText(R.id.txt_run, ""+detail.getTotalRun());
            viewHolder.setText(R.id.txt_wkt,""+detail.getTotalWkt());
            // Economy uses the two-to-three-decimal pattern, so 7.5 shows 7.50.
            viewHolder.setText(R.id.txt_eco,decimalFormat.format(detail.getEconomy()));


            // This overwrites the run text set above. Only a positive bonus is added, so 30 runs
            // with 4 bonus shows 34.
            if (detail.getBonusRuns() > 0) {
                viewHolder.setText(R.id.txt_run,String.valueOf((detail.getTotalRun() + (detail.getBonusRuns()))));
            } else {
                viewHolder.setText(R.id.txt_run,""+detail.getTotalRun());
            }

            viewHolder.addOnClickListener(R.id.ivVideoPlay);
            viewHolder.addOnClickListener(R.id.txtName);
            viewHolder.addOnClickListener(R.id.tvWickets);
            viewHolder.addOnClickListener(R.id.txtName);
            // The play icon shows only when highlight videos exist and the pro feature is allowed.
            viewHolder.setGone(R.id.ivVideoPlay, (detail.getChHighLightVideos().size() > 0) && CommonUtilsKt.checkAllowProFeature(mContext));

            viewHolder.setGone(R.id.img_line,false);
            // The team name shows only when hideOutType is false.
            viewHolder.setGone(R.id.txt_out_type,!hideOutType );
            viewHolder.setText(R.id.txt_out_type,detail.getTeamName());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
