/*
 * Gives a ViewPager one inflated preview page per Media item, loading each image from its media
 * URL. instantiateItem adds a page to the container and destroyItem removes it, with the page view
 * itself used as the key object. getItemPosition returns POSITION_NONE, so every page is rebuilt
 * when the pager is told the data changed.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

/**
 * Pages of the full-screen photo slideshow: one zoomable image per Media item.
 */
public class ImageSlideAdapter extends PagerAdapter {
    private final Activity activity;
    private ArrayList<Media> images;

    public ImageSlideAdapter(Activity activity, ArrayList<Media> images) {
        this.activity = activity;
        // A null list is stored as an empty one, so getCount and instantiateItem never see null.
        this.images = images != null ? images : new ArrayList<Media>();
    }

    public void updateData(ArrayList<Media> images) {
        // Only swaps the list; the pager shows the new items once notifyDataSetChanged is called
        // on this adapter.
        this.images = images != null ? images : new ArrayList<Media>();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.image_fullscreen_preview, container, false);
        ImageView imageView = view.findViewById(R.id.image_preview);
        Media media = images.get(position);
        Utils.setImageFromUrl(activity, media.getMediaUrl(), imageView, false, false, -1, false, null, "", "");
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view is its own key, so a plain identity check matches it.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
