package com.norvirex.norvirex;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of the first-run intro: one image, title and text per page, taken from the intro_title,
 * intro_detail and intro_images arrays (all three of the same length).
 */
public class IntroPagerAdapter extends PagerAdapter {
    public final Context context;
    public final String[] titles;
    public final String[] details;
    public final int[] images;

    public IntroPagerAdapter(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.intro_title);
        this.details = context.getResources().getStringArray(R.array.intro_detail);
        TypedArray imageArray = context.getResources().obtainTypedArray(R.array.intro_images);
        images = new int[imageArray.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = imageArray.getResourceId(i, 0);
        }
        imageArray.recycle();
    }

    @Override
    public int getCount() {
        return Math.min(titles.length, details.length);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_intro_page, container, false);
        ImageView ivIntro = view.findViewById(R.id.ivIntroImage);
        TextView tvTitle = view.findViewById(R.id.tvIntroTitle);
        TextView tvDetail = view.findViewById(R.id.tvIntroDetail);
        if (position < images.length && images[position] != 0) {
            ivIntro.setImageResource(images[position]);
        }
        tvTitle.setText(titles[position]);
        tvDetail.setText(details[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
