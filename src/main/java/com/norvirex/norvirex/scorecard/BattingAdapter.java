/*
 * Renders one batting scorecard row per InningBattingDetail in one of two modes. In placeholder
 * mode only the player name is shown and every figure is blanked. Otherwise runs, balls, fours,
 * sixes, strike rate, dismissal and minutes are filled, with pair-cricket matches showing the pair
 * number and times-out count in place of dismissal and minutes. Clicks on the play icon, name and
 * wickets views are registered so the host's child-click listener receives them.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {

    public Activity activity;
    public ArrayList<InningBattingDetail> arrayList;
    public int wickets;
    public DecimalFormat strikeRateFormat;
    public boolean isPlaceholder;
    public String matchType;

    public BattingAdapter(int layoutResId, ArrayList<InningBattingDetail> data, Activity activity, int wickets, boolean isPlaceholder, String matchType) {
        super(layoutResId, data);
        this.activity = activity;
        this.arrayList = data;
        this.wickets = wickets;
        // Keeps two to three decimals: 133.3333 shows as "133.333" and 50 as "50.00".
        strikeRateFormat = new DecimalFormat("###0.00#");
        this.isPlaceholder = isPlaceholder;
        this.matchType = matchType;
    }

    @Override
    public int getItemCount() {
        // Reports one position more than the list holds, replacing the base class's own count.
        return (arrayList.size() + 1);
    }

    @Override
    public void convert(BaseViewHolder helper, InningBattingDetail item) {
        LinearLayout layMain = helper.getView(com.norvirex.andhra.R.id.layMain);
        layMain.setWeightSum(1.12f);
        if (isPlaceholder) {
            helper.setText(R.id.txtName, item.getPlayerName());
            helper.setGone(R.id.txt_out_type, false);
            helper.setText(R.id.txtRun, "");
            helper.setText(R.id.txtBall, "");
            helper.setText(R.id.txt_four, "");
            helper.setText(R.id.txt_six, "");
            helper.setText(R.id.txt_sr, "");
            helper.setGone(R.id.img_line, true);
        } else {
            // The asterisk marks a not-out batter only once the side has lost a wicket, so with
            // zero wickets nobody gets one; the out type must be non-null here.
            helper.setText(R.id.txtName, item.getPlayerName() + ((wickets > 0 && item.getOutType().equalsIgnoreCase("not out")) ? "*" : ""));

            if (item.getBonusRuns() != 0) {
                // Bonus runs are added into the shown total: 30 runs with 5 bonus shows "35".
                helper.setText(R.id.txtRun, String.valueOf(item.getTotalRun() + item.getBonusRuns()));
            } else {
                helper.setText(R.id.txtRun, item.getTotalRun() + "");
            }

            helper.setText(R.id.txtBall, item.getTotalBall() + "");
            helper.setText(R.id.txt_four, item.getFourRun() + "");
            helper.setText(R.id.txt_six, item.getSixRun() + "");
            helper.setGone(R.id.txt_out_type, wickets > 0);
            if (Utils.isPairCricket(matchType)) {
                helper.setText(R.id.txt_out_type, activity.getString(R.string.pair_number, String.valueOf(item.getPair())));
                // A zero strike rate together with a negative run total shows a dash rather than
                // "0.00".
                if (item.getStrick() == 0 && item.getTotalRun() < 0) {
                    helper.setText(R.id.txt_sr, "-");
                } else {
                    helper.setText(R.id.txt_sr, strikeRateFormat.format(item.getStrick()));
                }
            } else {
                // This call replaces the wickets-based visibility set above, so outside pair
                // cricket the out-type view depends only on whether an out type exists.
                helper.setGone(R.id.txt_out_type, !Utils.isEmptyString(item.getOutType()));
                helper.setText(R.id.txt_out_type, item.getOutType());
                helper.setText(R.id.txt_sr, strikeRateFormat.format(item.getStrick()));
            }
            helper.setGone(R.id.img_line, true);
            helper.setGone(R.id.txt_minutes, true);

            if (Utils.isPairCricket(matchType)) {
                // In pair cricket the minutes column carries how many times the batter was out.
                helper.setText(R.id.txt_minutes, String.valueOf(item.getHowManyTimeOut()));
            } else {
                if (item.getOutType().equalsIgnoreCase("timed out") || item.getOutType().equalsIgnoreCase("Absent hurt")) {
                    helper.setText(R.id.txt_minutes, "-");
                } else {
                    // Timed out and absent hurt show a dash; otherwise zero or fewer minutes also
                    // shows a dash, while 42 shows "42".
                    helper.setText(R.id.txt_minutes, (item.getMinutes() > 0) ? String.valueOf(item.getMinutes()) : "-");
                }
            }

            helper.addOnClickListener(R.id.ivVideoPlay);
            helper.addOnClickListener(R.id.txtName);
            helper.addOnClickListener(R.id.tvWickets);
            helper.addOnClickListener(R.id.txtName);

            // The play icon appears only when the batter has highlight clips and the pro feature
            // check passes.
            helper.setVisible(R.id.ivVideoPlay, item.getChHighLightVideos().size() > 0 && CommonUtilsKt.checkAllowProFeature(mContext));
        }
    }
}
