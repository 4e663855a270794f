/*
 * Fills one row per close-of-play entry, with a title built from the day number and the formatted
 * match-day date, and the entry's note below it.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.CloseOfPlayModel;

import java.util.List;

public class CloseOfPlayAdapter extends BaseQuickAdapter<CloseOfPlayModel, BaseViewHolder> {
    public List<CloseOfPlayModel> models;
    public Activity activity;

    public CloseOfPlayAdapter(int layoutResId, List<CloseOfPlayModel> models, Activity activity) {
        super(layoutResId, models);
        this.models = models;
        this.activity = activity;
    }


    @Override
    public void convert(BaseViewHolder helper, CloseOfPlayModel item) {

        // The date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as day, short month
        // name and year.
        helper.setText(R.id.tvNoteTitle,"Day: "+item.getDay()+" "+Utils.changeDateformate(item.getMatchDayDate(),"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy"));
        helper.setText(R.id.tvNote,item.getNote());

    }


}
