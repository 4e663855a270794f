package com.norvirex.norvirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the insights intro: for each page a title, a text and an image found by name among the
 * drawables (pageNames, e.g. "bowling_insight_intro"); a page whose image does not exist shows
 * none. The three lists are read by index and should have the same length.
 */
public class IntroInsightsPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<String> details;
    public final List<String> titles;
    public final String[] pageNames;

    public IntroInsightsPagerAdapter(Context context, List<String> details, List<String> titles, String[] pageNames) {
        this.context = context;
        this.details = details;
        this.titles = titles;
        this.pageNames = pageNames;
    }

    @Override
    public int getCount() {
        return Math.min(titles.size(), details.size());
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
        if (pageNames != null && position < pageNames.length) {
            int imageId = context.getResources().getIdentifier(pageNames[position], "drawable", context.getPackageName());
            if (imageId != 0) {
                ivIntro.setImageResource(imageId);
            }
        }
        tvTitle.setText(titles.get(position));
        tvDetail.setText(details.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
