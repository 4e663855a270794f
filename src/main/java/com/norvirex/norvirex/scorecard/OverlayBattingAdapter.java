/*
 * Renders one row of an innings batting list per InningBattingDetail. BaseQuickAdapter calls
 * convert for each visible row. convert fills in the name, dismissal text, runs and balls, then
 * styles the row by whether the batter is not out.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.util.ArrayList;

/**
 * arrayList holds the same list passed to the superclass. activity is used only to resolve
 * colours.
 */
public class OverlayBattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {
    public ArrayList<InningBattingDetail> arrayList;
    public Activity activity;

    public OverlayBattingAdapter(int layoutResId, ArrayList<InningBattingDetail> data, Activity context) {
        super(layoutResId, data);
        this.activity = context;
        this.arrayList = data;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBattingDetail item) {
        helper.setText(R.id.tvName, item.getPlayerName());
        helper.setText(R.id.tvOutType, item.getOutType());
        // A value of -1 is shown as an empty cell; any other value is shown as its number, so a
        // total of 23 becomes "23". The ball count on the next line uses the same rule.
        helper.setText(R.id.tvRun, item.getTotalRun() == -1 ? "" : "" + item.getTotalRun() + "");
        helper.setText(R.id.tvBall, item.getTotalBall() == -1 ? "" : item.getTotalBall() + "");

        // getOutType must not be null, because equalsIgnoreCase is called on it. The match ignores
        // case, so "Not Out" also takes the dark style.
        if (item.getOutType().equalsIgnoreCase("not out")) {
            // Each branch sets the background and all four text colours. A row view reused from
            // the other state therefore never keeps the old styling.
            helper.setBackgroundRes(R.id.lnr_main, com.norvirex.norvirex.R.drawable.dark_gradient);
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.white));
            helper.setTextColor(R.id.tvOutType, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.white));
            helper.setTextColor(R.id.tvRun, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.white));
            helper.setTextColor(R.id.tvBall, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.white));
        } else {
            helper.setBackgroundRes(R.id.lnr_main, com.norvirex.norvirex.R.drawable.white_gradient);
            helper.setTextColor(R.id.tvName, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.black_text));
            helper.setTextColor(R.id.tvOutType, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.black_text));
            helper.setTextColor(R.id.tvRun, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.black_text));
            helper.setTextColor(R.id.tvBall, ContextCompat.getColor(activity, com.norvirex.norvirex.R.color.black_text));
        }


    }
}
