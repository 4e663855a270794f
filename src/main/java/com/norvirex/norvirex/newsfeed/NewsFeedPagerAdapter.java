/*
 * Feeds media items to the shared feed-card pager base, one item per page: the media URL is the
 * page image and the media title the page title.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.norvirex.norvirex.model.Media;

import java.util.List;

/** Media pages of a feed card (photos and banners). */
public class NewsFeedPagerAdapter extends FeedCardPagerAdapter<Media> {

    public NewsFeedPagerAdapter(Context context, List<Media> mediaList) {
        super(context, mediaList);
    }

    @Override
    protected String getImageUrl(Media item) {
        return item.getMediaUrl();
    }

    @Override
    protected String getTitle(Media item) {
        return item.getTitle();
    }

    @Override
    protected String getDescription(Media item) {
        // Media pages never carry description text; null is returned for every item.
        return null;
    }
}
