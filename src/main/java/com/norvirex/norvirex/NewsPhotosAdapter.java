/*
 * Binds a list of Media items to rows built from R.layout.raw_news_image and puts each item's
 * image into the row's img_bg view. BaseQuickAdapter calls convert once per row. An empty media
 * URL shows the fixed about drawable; any other URL is loaded through Utils.setImageFromUrl.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.Media;

import java.util.List;

public class NewsPhotosAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    public List<Media> photos;
    public Context context;

    public NewsPhotosAdapter(List<Media> list, Context ctx) {
        super(R.layout.raw_news_image, list);
        this.photos = list;
        this.context = ctx;
    }

    @Override
    public void convert(BaseViewHolder helper, Media item) {
        ImageView imgBg = helper.getView(R.id.img_bg);
        // Both branches set the image, so a recycled row never keeps the previous item's picture.
        if (Utils.isEmptyString(item.getMediaUrl())) {
            imgBg.setImageResource(R.drawable.about);
        } else {
            // This uses mContext inherited from BaseQuickAdapter, not the context field stored by
            // the constructor.
            Utils.setImageFromUrl(mContext, item.getMediaUrl(), imgBg, true, true, -1, false, null, "l", "news_media/");
        }
    }
}
