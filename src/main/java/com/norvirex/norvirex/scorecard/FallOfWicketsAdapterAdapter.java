/*
 * Fills list rows from InningBowlingDetail items through BaseQuickAdapter, which calls convert
 * once for each visible row with that row's item. Each row shows only the item's wicket total and
 * run total, as text.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.util.ArrayList;

public class FallOfWicketsAdapterAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {

    public ArrayList<InningBowlingDetail> arrayList;
    public Activity activity;

    public FallOfWicketsAdapterAdapter(int layoutResId, ArrayList<InningBowlingDetail> data, Activity activity) {
        super(layoutResId, data);
        this.activity = activity;
        this.arrayList = data;

    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, InningBowlingDetail item) {

        // Both numbers are turned into strings with String.valueOf, because setText on the view
        // holder takes text. A total of 3 is shown as "3".
        baseViewHolder.setText(R.id.tvWicketNumber, String.valueOf(item.getTotalWkt()));
        baseViewHolder.setText(com.norvirex.andhra.R.id.tvRun, String.valueOf(item.getTotalRun()));

    }
}
