/*
 * Binds each InsightVideos item to one row of the layout the caller supplies: title, description
 * and id go into text views, and the media URL is loaded into an image view by
 * Utils.setImageFromUrl. BaseQuickAdapter inflates the rows and calls convert once for each
 * position it binds.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.InsightVideos;

import java.util.List;

public class PremiumFeatureAdapter extends BaseQuickAdapter<InsightVideos, BaseViewHolder> {

    public Context context;
    public List<InsightVideos> videos;

    /**
     * The layout id goes straight to the base class, so that layout must contain tvTitle,
     * tvDescription, tvId and ivMedia.
     */
    public PremiumFeatureAdapter(Context context, int resLayout, List<InsightVideos> data) {
        super(resLayout, data);
        this.videos = data;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, InsightVideos item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvDescription, item.getDescription());
        // The id comes from the com.norvirex.norvirex R class while the other views use
        // com.norvirex.andhra R, so the layout must resolve it.
        helper.setText(com.norvirex.norvirex.R.id.tvId, item.getId());
        // The load uses mContext, the base adapter's own context, not the context field.
        Utils.setImageFromUrl(mContext, item.getMedia(), (ImageView) helper.getView(R.id.ivMedia), true, true, -1, false, null, "", "");

    }
}
