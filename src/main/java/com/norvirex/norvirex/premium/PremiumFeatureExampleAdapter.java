/*
 * Binds each Content item to a row layout the caller supplies, with a name in tvExampleName and a
 * round photo in ciPhoto. BaseQuickAdapter calls convert for each position it binds and reuses row
 * views, so the photo branch sets ciPhoto on every bind.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class PremiumFeatureExampleAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {

    public Context context;
    public List<Content> contents;

    /**
     * The layout passed here must hold tvExampleName and a CircleImageView with id ciPhoto, or the
     * casts in convert fail.
     */
    public PremiumFeatureExampleAdapter(Context context, int resLayout, List<Content> data) {
        super(resLayout, data);
        this.contents = data;
        this.context = context;
    }


    @Override
    public void convert(BaseViewHolder helper, Content item) {
        helper.setText(R.id.tvExampleName, item.getContent());
        // With an empty image string no load is started, so the photo is cleared instead.
        if (!Utils.isEmptyString(item.getImage()))
            Utils.setImageFromUrl(mContext, item.getImage(), (CircleImageView) helper.getView(R.id.ciPhoto), true, true, -1, false, null, "", "");
        else
            ((CircleImageView) helper.getView(R.id.ciPhoto)).setImageDrawable(null);

    }
}
