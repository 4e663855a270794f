/*
 * Shows title and value cards in a fixed style: a white title without all caps, a 30-size value in
 * the win color using a typeface loaded from assets, and a dark card without compat padding. The
 * typeface is created once in the constructor and reused by every bind.
 */
package com.norvirex.norvirex.insights;

import android.content.Context;
import android.graphics.Typeface;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;

import java.util.List;

public class FaceOffAdapter extends BaseQuickAdapter<TitleValueModel, BaseViewHolder> {
    public List<TitleValueModel> items;
    public Typeface typeface;

    public FaceOffAdapter(Context context, int layoutResId, List<TitleValueModel> items) {
        super(layoutResId, items);
        this.items = items;
        // The font path comes from a string resource; createFromAsset throws if no asset exists at
        // that path, so construction fails before any row is bound.
        this.typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_roboto_slab_bold));
    }

    @Override
    public void convert(BaseViewHolder helper, TitleValueModel item) {
        helper.setText(com.norvirex.andhra.R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvValue, item.getValue());
        ((TextView) helper.getView(com.norvirex.andhra.R.id.tvTitle)).setAllCaps(false);
        ((TextView) helper.getView(R.id.tvValue)).setTextSize(30f);
        helper.setTextColor(R.id.tvValue, ContextCompat.getColor(mContext, R.color.win_team));
        helper.setTextColor(com.norvirex.andhra.R.id.tvTitle, ContextCompat.getColor(mContext, R.color.white));
        helper.setTypeface(R.id.tvValue, typeface);
        ((CardView) helper.getView(R.id.cvPlayerStates)).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
        ((CardView) helper.getView(R.id.cvPlayerStates)).setUseCompatPadding(false);
    }

    @Override
    public int getItemCount() {
        // The count comes from the constructor list, which is also the base adapter's data.
        return items.size();
    }
}
