/*
 * Binds AssociationModel items into media-style cards. The subtitle is chosen by list type, and
 * each card's width can be fixed to 97% of the screen.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AssociationModel;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AssociationAdapter extends BaseQuickAdapter<AssociationModel, BaseViewHolder> {

    public Context context;
    public boolean fixedWidth;
    public int listType;
    public int itemWidth;

    public AssociationAdapter(Context context, List<AssociationModel> users, boolean fixedWidth, int listType) {
        super(R.layout.fragment_dashboard_media_item, users);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Logger.e("width", "= " + itemWidth);
        this.fixedWidth = fixedWidth;
        this.context = context;
        this.listType = listType;

        // Integer arithmetic: a 1080 px wide screen gives 1080 * 97 / 100 = 1047 px.
        itemWidth = (metrics.widthPixels * 97 / 100);
    }

    @Override
    public void convert(BaseViewHolder helper, AssociationModel associationModel) {
        helper.setGone(R.id.tvZone, true);
        helper.setGone(com.norvirex.andhra.R.id.tvTitle, false);
        // The width is set only when fixedWidth is true, so an adapter built with false never
        // touches the card's layout width.
        if (fixedWidth) {
            CardView cardLayout = helper.getView(R.id.main_card);
            cardLayout.getLayoutParams().width = itemWidth;
        }
        // The label's visibility follows whether getIsUnderBCCI() returns 1.
        helper.setGone(R.id.cvLabel, associationModel.getIsUnderBCCI() == 1);
        helper.setText(com.norvirex.andhra.R.id.tvDescription, associationModel.getName());
        // List type 4 shows the cities; any other type shows the zone.
        helper.setText(R.id.tvZone, listType == 4 ? associationModel.getCities() : associationModel.getZone());

        if (!Utils.isEmptyString(associationModel.getCoverPic())) {
            Utils.setImageFromUrl(mContext, associationModel.getCoverPic(), (ImageView) helper.getView(com.norvirex.andhra.R.id.imgMedia), true, true, -1,
                    false, null, "l", "association_cover/");
        } else {
            // The fallback drawable is set explicitly so that a recycled view does not keep a
            // previous item's cover.
            helper.setImageResource(com.norvirex.andhra.R.id.imgMedia, R.drawable.about);
        }
    }
}
