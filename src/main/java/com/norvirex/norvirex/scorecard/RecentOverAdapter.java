/*
 * Shows each ball of the recent over as text on a circular background, tinted according to the
 * ball's value.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;

import java.util.ArrayList;

public class RecentOverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public RecentOverAdapter(Context context, int layoutId, ArrayList<String> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.scoredcard_item_text_view, item);
        CircleImageView ivBackground = helper.getView(com.norvirex.andhra.R.id.ivBackground);
        if(item.equalsIgnoreCase("4")){
            ivBackground.setColorFilter(Color.parseColor("#BF7F0E"));
        }else if(item.equalsIgnoreCase("6")){
            ivBackground.setColorFilter(Color.parseColor("#768800"));
        }else if(item.contains("wd") || item.contains("nb")){
            // Without an app config the filter is cleared, so the view shows no colour filter.
            if(NorviRex.getApp().getYourAppConfig()!=null){
                ivBackground.setColorFilter(Color.parseColor(NorviRex.getApp().getYourAppConfig().getColorAccent()));
            }else{
                ivBackground.clearColorFilter();
            }
        }else if(item.contains("W")){
            ivBackground.setColorFilter(mContext.getResources().getColor(R.color.red_text));
        }else{
            ivBackground.setColorFilter(mContext.getResources().getColor(R.color.match_team_a_bg_color));
        }
    }
}
