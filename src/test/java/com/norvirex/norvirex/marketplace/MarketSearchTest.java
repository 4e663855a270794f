package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;

/**
 * Job 48: the market page's search opens the market's own search, which lists the server's posts for the typed words, and a post's chat button opens a chat with the seller;
 * a post on the market page opens its media with the seller's name and a Chat button that opens the chat, and its info the post's page with the seller's name; the seller's own profile (job 47) shows the weekly report and the saved ads, all of them behind "See all".
 */
@RunWith(DeviceRunner.class)
public class MarketSearchTest {

    @Test
    public void marketSearchFindsPostsAndChatContactsSeller() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_market).performClick();
        TestApp.idle();
        home.findViewById(R.id.btnSkip).performClick();     // the first visit's guide over the page, skipped as a user does
        TestApp.idle();
        AppScreen.menu(home, R.id.action_search);
        Intent open = TestApp.nextStartedActivity();
        assertEquals(ActivityMarketSearchKt.class.getName(), open.getComponent().getClassName());

        ActivityMarketSearchKt search = Robolectric.buildActivity(ActivityMarketSearchKt.class, open).setup().get();
        TestApp.idle();
        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("willow bat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rvDashboard);
        for (int i = 0; i < 30 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        TestApp.idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("English willow bat, hardly used", ((TextView) row.findViewById(R.id.tvCardTitle)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.layAction));
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(303, chat.getIntExtra("playerId", 0));
        assertEquals("search", chat.getStringExtra("isFromSource"));
    }

    @Test
    public void marketPostOpensItsMedia() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        RecyclerView posts = marketPage().findViewById(R.id.rvDashboard);
        Taps.tap(posts, posts.getChildAt(0));
        Intent open = TestApp.nextStartedActivity();
        StoryMarketMediaActivityKt story = Robolectric.buildActivity(StoryMarketMediaActivityKt.class, open).setup().get();
        TestApp.idle();
        // one story segment for the post's one photo, and the seller's name from the seller's mini profile
        assertEquals(1, ((ViewGroup) story.findViewById(R.id.storiesView)).getChildCount());
        assertEquals(31, api.last("getSellerMiniProfile")[2]);
        assertEquals("Sunrise Sports", ((TextView) story.findViewById(R.id.tvSellerName)).getText().toString());
        // the story's Chat button opens a chat with the seller
        story.findViewById(R.id.lnrAction).performClick();
        Intent chat = TestApp.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("story", chat.getStringExtra("isFromSource"));
        // its info opens the post's page, which names the seller
        story.findViewById(R.id.lnrInfo).performClick();
        MarketMultiplePostActivityKt post = Robolectric.buildActivity(MarketMultiplePostActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        assertEquals("Sunrise Sports", ((TextView) post.findViewById(R.id.tvSellerName)).getText().toString());
    }

    @Test
    public void sellerProfileShowsWeeklyReportAndSavedAds() throws Exception {
        TestApp.signIn();
        marketPage().findViewById(R.id.cardYou).performClick();
        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvWeeklyReport).getVisibility());
        assertEquals(3, ((RecyclerView) profile.findViewById(R.id.rvSavedPost)).getAdapter().getItemCount());

        profile.findViewById(R.id.tvSavedPostSeeAll).performClick();
        ActivityPostListKt saved = Robolectric.buildActivity(ActivityPostListKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView list = saved.findViewById(R.id.rvCategory);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Leather balls, box of 6", ((TextView) list.getChildAt(1).findViewById(R.id.tvPostTitle)).getText().toString());
    }

    /** "Change" on the market page opens the filter even when the server's filter answer holds no city or category list. */
    @Test
    public void marketFilterOpensWithoutServerLists() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        marketPage().findViewById(R.id.tvChangeLocation).performClick();
        TestApp.idle();
        Intent filter = TestApp.nextStartedActivity();
        assertEquals(MarketPlaceFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(0, api.last("getMarketPlaceFilterData")[2]);
    }

    /** A new search that fails while the last search's posts are listed says why, instead of leaving the screen blank. */
    @Test
    public void failedNewSearchSaysWhy() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_market).performClick();
        TestApp.idle();
        home.findViewById(R.id.btnSkip).performClick();
        TestApp.idle();
        AppScreen.menu(home, R.id.action_search);
        ActivityMarketSearchKt search = Robolectric.buildActivity(ActivityMarketSearchKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        EditText box = search.findViewById(R.id.edt_tool_search);
        box.setText("willow bat");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rvDashboard);
        for (int i = 0; i < 30 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());

        box.setText("gloves");     // the server's search fails this time
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View decor = search.getWindow().getDecorView();
        for (int i = 0; i < 30 && !shows(decor, "Search is resting, try again soon"); i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
        assertTrue("the failed search said nothing", shows(decor, "Search is resting, try again soon"));
    }

    /** Whether a view under V shows the text. */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The feed's Market page, as its bottom item opens it. */
    private static View marketPage() throws Exception {
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_market).performClick();
        TestApp.idle();
        return home.pagerAdapter.getFragment(3).getView();
    }
}
