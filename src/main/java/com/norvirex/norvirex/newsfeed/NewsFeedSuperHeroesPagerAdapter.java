/*
 * Feeds gamification badges to the shared feed-card pager base, one badge per page: the badge icon
 * URL is the page image, its name the title and its description the text. No image folder is
 * overridden here.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.norvirex.norvirex.model.Gamification;

import java.util.List;

/** Super-hero pages of a feed card: the badge won, with its title and description. */
public class NewsFeedSuperHeroesPagerAdapter extends FeedCardPagerAdapter<Gamification> {

    public NewsFeedSuperHeroesPagerAdapter(Context context, List<Gamification> superHeroes) {
        super(context, superHeroes);
    }

    @Override
    protected String getImageUrl(Gamification item) {
        return item.getIcon();
    }

    @Override
    protected String getTitle(Gamification item) {
        return item.getName();
    }

    @Override
    protected String getDescription(Gamification item) {
        return item.getDescription();
    }
}
