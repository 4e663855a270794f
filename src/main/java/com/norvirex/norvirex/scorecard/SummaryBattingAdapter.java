/*
 * Binds one batting summary row per InningBattingDetail: name, runs, balls, fours, sixes, strike
 * rate and team name, plus click targets for the highlight video, the name and the wickets. The
 * constructor fixes the marking mode, the match type and the team-name visibility for every row,
 * and convert reads them on each bind.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SummaryBattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {
    public Activity activity;
    public ArrayList<InningBattingDetail> arrayList;
    public DecimalFormat decimalFormat;
    public int batsmanMarkMode;
    public boolean hideTeamName;
    public String matchType;

    public SummaryBattingAdapter(int custom_inningwise_list_inning_row, ArrayList<InningBattingDetail> arrayList, Activity activity
            , int batsmanMarkMode,String type,boolean hideTeamName) {
        super(custom_inningwise_list_inning_row, arrayList);
        this.activity = activity;
        this.arrayList = arrayList;
        this.batsmanMarkMode = batsmanMarkMode;
        // The pattern gives at least two and at most three decimals, so 133.3333 becomes 133.333
        // and 150 becomes 150.00.
        decimalFormat = new DecimalFormat("###0.00#");
        this.matchType = type;
        this.hideTeamName = hideTeamName;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, InningBattingDetail detail) {
        LinearLayout linearLayout = viewHolder.getView(R.id.layMain);
        linearLayout.setWeightSum(1);
        // With marking enabled, a status of "SB" in any letter case appends an asterisk to the
        // name.
        if (batsmanMarkMode > 0 && !Utils.isEmptyString(detail.getStatus())
                && detail.getStatus().equalsIgnoreCase("SB")) {
            viewHolder.setText(com.norvirex.norvirex.R.id.txtName,detail.getPlayerName() + "*");
        } else {
            viewHolder.setText(com.norvirex.norvirex.R.id.txtName,detail.getPlayerName());
        }

        // Any non-zero bonus is added to the shown total, so 45 runs with 5 bonus shows 50, and a
        // negative bonus lowers it.
        if (detail.getBonusRuns() != 0) {
            viewHolder.setText(com.norvirex.norvirex.R.id.txtRun, String.valueOf((detail.getTotalRun() + (detail.getBonusRuns()))));
        } else {
            viewHolder.setText(com.norvirex.norvirex.R.id.txtRun, ""+detail.getTotalRun());
        }

        viewHolder.setText(com.norvirex.norvirex.R.id.txtBall,""+detail.getTotalBall());
        viewHolder.setText(com.norvirex.norvirex.R.id.txt_four,""+detail.getFourRun());
        viewHolder.setText(com.norvirex.norvirex.R.id.txt_six,""+detail.getSixRun());
        // setGone takes the visible state, so the team name shows only when hideTeamName is false.
        viewHolder.setGone(com.norvirex.norvirex.R.id.txt_out_type,!hideTeamName);

        viewHolder.setText(com.norvirex.norvirex.R.id.txt_out_type,detail.getTeamName());


        // In pair cricket, a zero strike rate together with negative runs shows "-" instead of
        // 0.00. Every other case prints the formatted rate.
        if (Utils.isPairCricket(matchType)) {
            if (detail.getStrick() == 0 && detail.getTotalRun() < 0) {
                viewHolder.setText(com.norvirex.norvirex.R.id.txt_sr,"-");
            } else {
                viewHolder.setText(com.norvirex.norvirex.R.id.txt_sr,decimalFormat.format(detail.getStrick()));
            }
        } else {
            viewHolder.setText(com.norvirex.norvirex.R.id.txt_sr,decimalFormat.format(detail.getStrick()));
        }

        viewHolder.setGone(com.norvirex.norvirex.R.id.img_line,false);
        viewHolder.setGone(com.norvirex.norvirex.R.id.txt_minutes,false);

                // Taps on these child views go to the adapter's item-child click listener. The
                // play icon is visible only when the row has highlight videos and the pro feature
                // is allowed.
                viewHolder.addOnClickListener(com.norvirex.norvirex.R.id.ivVideoPlay);
                viewHolder.addOnClickListener(com.norvirex.norvirex.R.id.txtName);
                viewHolder.addOnClickListener(com.norvirex.norvirex.R.id.tvWickets);
                viewHolder.addOnClickListener(com.norvirex.norvirex.R.id.txtName);
                viewHolder.setGone(com.norvirex.norvirex.R.id.ivVideoPlay, (detail.getChHighLightVideos().size() > 0) && CommonUtilsKt.checkAllowProFeature(mContext));


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
