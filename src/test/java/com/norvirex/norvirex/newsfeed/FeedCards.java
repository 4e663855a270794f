package com.norvirex.norvirex.newsfeed;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import org.robolectric.Robolectric;

/** The feed's cards as the user reaches them: the feed page opened, scrolled to a card, its button tapped. */
public final class FeedCards {
    private FeedCards() {
    }

    /** Scrolls the feed to the card whose action is dataSubType and taps its button; the screen it opens. */
    public static Intent tapButton(String dataSubType) throws Exception {
        RecyclerView list = feed();
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size() && position < 0; i++) {
            if (dataSubType.equals(adapter.getData().get(i).getDataSubType())) {
                position = i + adapter.getHeaderLayoutCount();
            }
        }
        View card = scrollTo(list, position);
        Taps.tap(list, card.findViewById(R.id.btnAction));
        return TestApp.nextStartedActivity();
    }

    /** Scrolls the feed to the first card of the given type and taps it; the screen it opens. */
    public static Intent tapCard(int type) throws Exception {
        RecyclerView list = feed();
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size() && position < 0; i++) {
            if (adapter.getData().get(i).getItemType() == type) {
                position = i + adapter.getHeaderLayoutCount();
            }
        }
        scrollTo(list, position).performClick();
        return TestApp.nextStartedActivity();
    }

    /** Scrolls the feed to the first card of the given type; the card as shown. */
    public static View card(RecyclerView list, int type) throws Exception {
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size() && position < 0; i++) {
            if (adapter.getData().get(i).getItemType() == type) {
                position = i + adapter.getHeaderLayoutCount();
            }
        }
        return scrollTo(list, position);
    }

    /** The feed page's list, loaded from the server. */
    public static RecyclerView feed() throws Exception {
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        return ((NewsFeedFragment) home.pageFragment(0)).getView().findViewById(R.id.rvDashboard);
    }

    public static View scrollTo(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        TestApp.idle();
        return list.getLayoutManager().findViewByPosition(position);
    }
}
