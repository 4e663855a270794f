package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.norvirex.norvirex.model.Player;

import java.util.List;

/** Award pages of a feed card: one player per page with the award won (match or tournament heroes and awards). */
public class NewsFeedHeroesPagerAdapter extends FeedCardPagerAdapter<Player> {

    public NewsFeedHeroesPagerAdapter(Context context, List<Player> players) {
        super(context, players);
    }

    @Override
    protected String getImageUrl(Player item) {
        return item.getPhoto();
    }

    @Override
    protected String getImageFolder() {
        return "user_profile/";
    }

    @Override
    protected String getTitle(Player item) {
        return item.getName();
    }

    @Override
    protected String getDescription(Player item) {
        return item.getAwardText();
    }
}
