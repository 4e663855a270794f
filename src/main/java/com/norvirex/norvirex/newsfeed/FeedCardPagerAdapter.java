package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.model.MainNewsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a feed card's image pager (one layout per page: image, title, description). A tap on a
 * page is reported to the feed listener as a click on the card, with the card's feed item and list
 * position given by {@link #setClickListenr}.
 */
public abstract class FeedCardPagerAdapter<T> extends PagerAdapter {
    protected final Context context;
    protected final List<T> items;
    private FeedItemListener feedItemListener;
    private MainNewsFeed feedItem;
    private int feedPosition = -1;

    protected FeedCardPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /** Remembers whom to tell about page taps, and for which feed row. */
    public void setClickListenr(FeedItemListener feedItemListener, MainNewsFeed feedItem, int feedPosition) {
        this.feedItemListener = feedItemListener;
        this.feedItem = feedItem;
        this.feedPosition = feedPosition;
    }

    /** Image url of the page, or null for none. */
    protected abstract String getImageUrl(T item);

    protected abstract String getTitle(T item);

    protected abstract String getDescription(T item);

    /** Folder the image is kept under, as {@link Utils#setImageFromUrl} expects it. */
    protected String getImageFolder() {
        return "";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.raw_feed_card_pager_page, container, false);
        T item = items.get(position);
        ImageView ivImage = page.findViewById(R.id.ivPagerImage);
        String url = getImageUrl(item);
        if (Utils.isEmptyString(url)) {
            ivImage.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(container.getContext(), url, ivImage, true, false, -1, false, null, "", getImageFolder());
        }
        setText(page.findViewById(R.id.tvPagerTitle), getTitle(item));
        setText(page.findViewById(R.id.tvPagerDescription), getDescription(item));
        page.setOnClickListener(v -> {
            if (feedItemListener != null && feedItem != null) {
                feedItemListener.onItemClick(v, feedItem, feedPosition);
            }
        });
        container.addView(page);
        return page;
    }

    private static void setText(View view, String text) {
        TextView textView = (TextView) view;
        textView.setVisibility(Utils.isEmptyString(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
