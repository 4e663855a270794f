package com.norvirex.norvirex.booking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable photos of a ground, academy, shop, news item or market post. Each page loads the
 * media URL from the given S3 bucket folder (default "ground/"); a tap opens the full image.
 */
public class ImagePagerAdapter extends PagerAdapter {
    public Context context;
    public List<Media> mediaList;
    public String bucket = "ground/";

    public ImagePagerAdapter(Context context, List<Media> mediaList) {
        this.context = context;
        this.mediaList = mediaList != null ? mediaList : new ArrayList<Media>();
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Media media = mediaList.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final String url = media.getMediaUrl();
        if (Utils.isEmptyString(url)) {
            if (!Utils.isEmptyString(media.getFilePath())) {
                Utils.setImageFromUri(context, media.getFilePath(), imageView, true, true);
            } else {
                imageView.setImageResource(R.drawable.ic_placeholder_player);
            }
        } else {
            Utils.setImageFromUrl(context, url, imageView, true, false, -1, false, null, "", bucket);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showFullImage(context, url);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
