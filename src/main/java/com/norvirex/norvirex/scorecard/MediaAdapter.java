package com.norvirex.norvirex.scorecard;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.io.File;
import java.util.List;

/**
 * Photo/video grid used by the media tabs and by the screens that let a user pick photos (grounds,
 * shops, academies, market place). Remote items are loaded from the S3 bucket folder in bucket,
 * items picked on the device (a local path) straight from the file. With isAddOption an item
 * with media id -1 is the "add photo" tile; with showDelete each photo shows the delete icon
 * (ivDelete, handled by the screen).
 */
public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    public boolean showDelete = false;
    public boolean isAddOption = false;
    public String bucket = "match_media/";
    /** Set when the grid is opened to pick a photo to share: a tap shares the item, so no delete icon. */
    public boolean shareMode = false;

    public MediaAdapter(int layoutResId, List<Media> data) {
        super(layoutResId, data);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < getData().size()) {
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getData().size() - position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Media item) {
        ImageView image = helper.getView(R.id.ivImage);
        boolean placeholder = isAddOption && item.getMediaId() == -1;
        helper.setGone(R.id.ivAdd, placeholder);
        helper.setGone(R.id.ivDelete, showDelete && !shareMode && !placeholder);
        helper.setGone(R.id.ivVideo, !placeholder && item.getIsPhoto() == 0);
        helper.addOnClickListener(R.id.ivDelete);
        if (placeholder) {
            image.setImageDrawable(null);
            return;
        }
        String path = !Utils.isEmptyString(item.getFilePath()) ? item.getFilePath() : item.getMediaUrl();
        if (!Utils.isEmptyString(path) && path.startsWith("/")) {
            Glide.with(mContext).load(new File(path)).centerCrop().into(image);
        } else {
            Utils.setImageFromUrl(mContext, path, image, true, true, -1, false, null, "m", bucket);
        }
    }
}
