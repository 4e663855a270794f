package com.norvirex.norvirex.booking;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.EcoSystemModel;

import java.util.List;

/**
 * Cards of the cricket ecosystem (grounds, coaching, umpires, scorers, shops ...): icon and title
 * on the ecosystem's colour. A card the user owns (isMyDisplay 1) shows its "my" title. With
 * isPartner the cards are partner cards on a player profile, shown with their plain title.
 */
public class EcoSystemAdapter extends BaseQuickAdapter<EcoSystemModel, BaseViewHolder> {
    public boolean isPartner = false;

    public EcoSystemAdapter(int layoutResId, List<EcoSystemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder base, EcoSystemModel model) {
        String title = model.title;
        if (!isPartner && model.isMyDisplay == 1 && !Utils.isEmptyString(model.myTitle)) {
            title = model.myTitle;
        }
        base.setText(R.id.tvEcoSystemTitle, title == null ? "" : title);
        if (!Utils.isEmptyString(model.typeColor)) {
            try {
                base.setBackgroundColor(R.id.lnrEcoSystem, Color.parseColor(model.typeColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        ImageView imageView = base.getView(R.id.imgEcoSystem);
        if (Utils.isEmptyString(model.photo)) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.photo, imageView, true, false, -1, false, null, "", "");
        }
    }
}
