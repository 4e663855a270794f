package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 8: the news feed shows the server's match result, news, shots and quiz cards, a match card opens its scorecard, cards of one kind show their own text, a top performer below the market row opens the mini profile, the card's "View all" lists the served top performers, each with a link to its match, and an award page names its award. */
@RunWith(DeviceRunner.class)
public class NewsFeedBrowseTest {

    @Test
    public void feedCardsAreShownAndMatchCardOpensScorecard() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        NewsFeedFragment feed = (NewsFeedFragment) home.pageFragment(0);

        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        NewsFeedAdapter adapter = (NewsFeedAdapter) list.getAdapter();
        // below the stories row
        MainNewsFeed match = adapter.getData().get(1);
        assertEquals(3, match.getItemType());
        assertEquals("Andhra squad announced for the Ranji season", adapter.getData().get(2).getNews().getTitle());
        assertEquals(2, adapter.getData().get(3).getShotsVideoModels().size());
        assertEquals(21, adapter.getData().get(4).getItemType());
        assertEquals(55, adapter.getData().get(4).getTypeId());
        View card = list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount() + 1);
        assertEquals("Guntur Kings", ((TextView) card.findViewById(R.id.tvTeamAName)).getText().toString());
        assertEquals("Guntur Kings won by 12 runs", ((TextView) card.findViewById(R.id.tvSummary)).getText().toString());

        Taps.tap(list, card);
        Intent scorecard = TestApp.nextStartedActivity();
        assertEquals(7001, scorecard.getIntExtra("match_id", 0));

        // scrolled down past Contact us, the Rate-us and tips cards show their own text
        int top = adapter.getHeaderLayoutCount();
        FeedCards.scrollTo(list, top + 11);
        assertEquals("Rate us", ((TextView) FeedCards.scrollTo(list, top + 12).findViewById(R.id.btnAction)).getText().toString());
        assertEquals("Read tips", ((TextView) FeedCards.scrollTo(list, top + 13).findViewById(R.id.btnAction)).getText().toString());
        // below the market row, a top performer opens the mini profile with the rank
        assertEquals(37, adapter.getData().get(15).getItemType());
        RecyclerView performers = FeedCards.scrollTo(list, top + 15).findViewById(R.id.dataViewer);
        Taps.tap(performers, performers.getLayoutManager().findViewByPosition(0));
        TestApp.idle();
        MiniTopPerformerProfileFragment mini = (MiniTopPerformerProfileFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals("1", ((TextView) mini.getView().findViewById(R.id.tvRank)).getText().toString());
    }

    /** A top performer who did not bowl (the server sends his batting only) opens the mini profile with his runs and no bowling figures. */
    @Test
    public void topPerformerWhoDidNotBowlOpensTheMiniProfile() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        RecyclerView list = home.pageFragment(0).getView().findViewById(R.id.rvDashboard);
        RecyclerView performers = FeedCards.scrollTo(list, ((NewsFeedAdapter) list.getAdapter()).getHeaderLayoutCount() + 15).findViewById(R.id.dataViewer);
        Taps.tap(performers, performers.getLayoutManager().findViewByPosition(1));
        TestApp.idle();
        View mini = home.getSupportFragmentManager().findFragmentByTag("fragment_alert").getView();
        assertEquals("48", text(mini, R.id.tvRun));
        assertEquals("0", text(mini, R.id.tvWickets));
    }

    /** A pull on the loaded feed asks the server for the feed again. */
    @Test
    public void pullOnTheLoadedFeedLoadsItAgain() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        int loads = Collections.frequency(api.methods, "getNewsFeedsMain");
        ((NewsFeedFragment) home.pageFragment(0)).onRefresh();     // what the swipe layout calls when pulled
        TestApp.idle();
        assertEquals(loads + 1, Collections.frequency(api.methods, "getNewsFeedsMain"));
    }

    /** "View all" on the top-performers card opens the top performers, whose leather-ball page lists the served performers. */
    @Test
    public void viewAllTopPerformersListsServedPerformers() throws Exception {
        TestApp.signIn();
        RecyclerView list = FeedCards.feed();
        FeedCards.scrollTo(list, ((NewsFeedAdapter) list.getAdapter()).getHeaderLayoutCount() + 15).findViewById(R.id.btnViewAll).performClick();
        DailyTopPerformersActivityKt screen = Robolectric.buildActivity(DailyTopPerformersActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        ViewPager pager = screen.findViewById(R.id.pager);
        RecyclerView performers = ((CommonPagerAdapter) pager.getAdapter()).getFragment(0).getView().findViewById(R.id.rvDashboard);
        assertEquals(3, ((DailyTopPerformersAdapterKt) performers.getAdapter()).getData().size());
        View first = performers.getLayoutManager().findViewByPosition(0);
        assertEquals("Ravi Teja", ((TextView) first.findViewById(R.id.tvPlayerName)).getText().toString());

        // the row opens its details, whose "View match" opens the performer's match
        Taps.tap(performers, first);
        TestApp.idle();
        TextView viewMatch = first.findViewById(R.id.tvViewMatch);
        assertEquals("View match", viewMatch.getText().toString());
        Taps.tap(performers, viewMatch);
        assertEquals(7001, TestApp.nextStartedActivity().getIntExtra("match_id", 0));
    }

    /** A poll card in the feed shows its question with like and share (its binding found no like row and the feed crashed). */
    @Test
    public void pollCardShowsItsQuestion() throws Exception {
        TestApp.signIn();
        View card = FeedCards.card(FeedCards.feed(), 22);
        assertEquals("Who should captain Andhra this season?", ((TextView) card.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.layShare).getVisibility());
    }

    /**
     * The awards (titled with their match or tournament), media, super-heroes, banner, sponsored, announcement and rule cards lower in the feed show their own
     * text (each crashed the feed), Like on a card likes the post and the reactions count opens who reacted.
     */
    @Test
    public void awardsMediaBannerNewsAndRuleCardsShowAndTheirFooterTaps() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        RecyclerView list = FeedCards.feed();

        View awards = FeedCards.card(list, 4);
        assertEquals("1/2", text(awards, R.id.tvPager));
        // the awards cards name the match and the tournaments their rows carry
        assertEquals("Awards of Guntur Kings vs Vizag Titans", text(awards, R.id.tvTitle));
        assertEquals("Awards of Andhra Inter-District Trophy", text(FeedCards.card(list, 6), R.id.tvTitle));
        assertEquals("Awards of Coastal Premier League", text(FeedCards.card(list, 46), R.id.tvTitle));
        assertEquals(2, ((ViewPager) awards.findViewById(R.id.imageViewPager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) FeedCards.card(list, 6).findViewById(R.id.imageViewPager)).getAdapter().getCount());
        assertEquals("New photos and videos from Andhra Inter-District Trophy", text(FeedCards.card(list, 7), R.id.tvTitle));
        assertEquals(1, ((ViewPager) FeedCards.card(list, 46).findViewById(R.id.imageViewPager)).getAdapter().getCount());
        assertEquals("The super heroes of Kiran Rao", text(FeedCards.card(list, 47), R.id.tvTitle));
        View banner = FeedCards.card(list, 30);
        assertEquals("Sponsored", text(banner, R.id.tvIsPromote));
        assertEquals("Shop now", text(banner, R.id.btnAction));
        assertEquals("Promoted", text(FeedCards.card(list, 15), R.id.tvIsPromote));
        View news = FeedCards.card(list, 28);
        assertEquals("Guntur academy trials on Sunday", text(news, R.id.tvTitle));
        View stadium = FeedCards.card(list, 29);
        assertEquals("ACA Stadium hosts the final", text(stadium, R.id.tvStadiumTitle));
        assertEquals("Visakhapatnam", text(stadium, R.id.tvStadiumCity));
        View rule = FeedCards.card(list, 24);
        assertEquals("Rule", text(rule, R.id.tvLabel));
        assertEquals("A batter is out LBW when the ball would have hit the stumps.", text(rule, R.id.tvDetail));

        // "Like" on the announcement likes it; the awards card's reactions open who reacted
        news = FeedCards.card(list, 28);
        Taps.tap(list, news.findViewById(R.id.tvLike));
        TestApp.idle();
        assertEquals("9108", api.last("setNewsFeedLike")[2]);
        assertEquals("like", api.last("setNewsFeedLike")[3]);
        awards = FeedCards.card(list, 4);
        Taps.tap(list, awards.findViewById(R.id.tvLikes));
        Intent reactors = TestApp.nextStartedActivity();
        assertEquals(ViewAllPlayerActivity.class.getName(), reactors.getComponent().getClassName());
        assertEquals("9101", reactors.getStringExtra("extra_news_feed_id"));
    }

    /** An award page names the award, and the award's share picture has the award's colour under "Congratulations" and no colour code written there. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // bitmaps drawn as on a device
    public void awardPageNamesTheAwardAndItsSharePictureHasNoColourCode() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        NewsFeedFragment feed = (NewsFeedFragment) home.pageFragment(0);
        RecyclerView list = feed.getView().findViewById(R.id.rvDashboard);
        View awards = FeedCards.card(list, 4);
        assertTrue("no award on the page", Taps.shows(awards, "Player of the match"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Taps.tap(list, awards.findViewById(R.id.layShare));
        TestApp.idle();
        Bitmap picture = ((ShareBottomSheetFragment) feed.getChildFragmentManager().getFragments().get(0)).shareBitmap;
        float dp = feed.getResources().getDisplayMetrics().density;
        // the header strip starts 20 px below the logo; its lower part, between the claps, is the player of the match's red
        int top = BitmapFactory.decodeResource(feed.getResources(), R.drawable.norvirex_logo).getHeight() + 20;
        for (int y = top + (int) (70 * dp); y < top + (int) (95 * dp); y++) {
            for (int x = (int) (75 * dp); x < picture.getWidth() - (int) (75 * dp); x++) {
                assertEquals("at " + x + "," + y, Color.parseColor("#AD2112"), picture.getPixel(x, y));
            }
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
