/*
 * Shows title and value cards styled like the face-off cards, with an optional divider that
 * alternates by row. The typeface is loaded once at construction. hasDivider can be set after
 * construction and is read at each bind.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class InsightsAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    public List<TitleValueModel> items;
    public boolean hasDivider = false;
    public Typeface typeface;

    public InsightsAdapter(Context context, int layoutResId, List<TitleValueModel> items) {
        super(layoutResId, items);
        this.items = items;
        this.typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));

    }


    @Override
    public void convert(BaseViewHolder helper, TitleValueModel item) {

        // A null item keeps whatever text the recycled holder had, but the styling below is still
        // applied.
        if (item != null) {
            helper.setText(com.norvirex.andhra.R.id.tvTitle, item.getTitle());
            // Appending an empty string turns any value type into text.
            helper.setText(R.id.tvValue, item.getValue() + "");
        }
        ((TextView) helper.getView(com.norvirex.andhra.R.id.tvTitle)).setAllCaps(false);
        ((TextView) helper.getView(R.id.tvValue)).setTextSize(30f);
        helper.setTextColor(R.id.tvValue, ContextCompat.getColor(mContext, R.color.win_team));
        helper.setTextColor(com.norvirex.andhra.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.white));
        helper.setTypeface(R.id.tvValue, typeface);

        if (hasDivider) {
            // Even layout positions show the divider and odd ones hide it, e.g. positions 0 and 2
            // show it and 1 and 3 do not. With hasDivider false, the divider is left as it was.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setGone(com.norvirex.andhra.R.id.imgDivider, true);
            } else {
                helper.setGone(com.norvirex.andhra.R.id.imgDivider, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
