package com.norvirex.norvirex.shots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.MatchHighlightVideoPlayerActivity;
import com.norvirex.norvirex.PlayerHighlightVideosActivity;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.newsfeed.FeedCards;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 13: the app's config switches Watch's highlights and shots tabs on and gives the free highlight videos; a highlight plays; a shot tapped in the feed's shots row opens in the shots player with the server's videos, the first one plays and the player likes it. */
@RunWith(DeviceRunner.class)
public class ShotsWatchTest {

    @Test
    public void shotPlaysAndIsLiked() throws Exception {
        TestApp.signIn();
        // the clips the server points at, as the device's media player finds them
        for (String clip : new String[] {"v1", "v2", "h1"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/shots/" + clip + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        // the app's config, fetched at start, switches the highlights and shots tabs of Watch on
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idle();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_watch).performClick();
        TestApp.idle();
        TabLayout tabs = home.pageFragment(NewsFeedActivity.PAGE_WATCH).getView().findViewById(R.id.tabLayoutTournament);
        assertEquals(3, tabs.getTabCount());
        // the highlights page lists the served highlight; it plays, within the free videos the app's config gives
        RecyclerView highlights = home.pageFragment(NewsFeedActivity.PAGE_WATCH).getView().findViewById(R.id.recyclerViewHighlight);
        Taps.tap(highlights, highlights.getChildAt(0));
        PlayerHighlightVideosActivity video = Robolectric.buildActivity(PlayerHighlightVideosActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        assertEquals(View.GONE, video.findViewById(R.id.viewThumb).getVisibility());
        for (int icon : new int[] {R.id.ivBack, R.id.ivMuteUnMute}) {     // back and sound show an image, not a bare shape
            assertFalse(video.getResources().getResourceEntryName(icon) + " is a bare shape", ((ImageView) video.findViewById(icon)).getDrawable() instanceof GradientDrawable);
        }
        // the feed's latest shots row
        home.findViewById(R.id.nav_home_feed).performClick();
        TestApp.idle();
        RecyclerView feed = home.pageFragment(NewsFeedActivity.PAGE_FEED).getView().findViewById(R.id.rvDashboard);
        NewsFeedAdapter adapter = (NewsFeedAdapter) feed.getAdapter();
        int row = 0;
        while (adapter.getData().get(row).getItemType() != 48) {
            row++;
        }
        RecyclerView shots = FeedCards.scrollTo(feed, row + adapter.getHeaderLayoutCount()).findViewById(R.id.dataViewer);
        Taps.tap(shots, shots.getChildAt(0));
        Intent intent = TestApp.nextStartedActivity();
        ShotsPlayerActivity screen = Robolectric.buildActivity(ShotsPlayerActivity.class, intent).setup().get();
        TestApp.idle();

        ViewPager2 pager = screen.findViewById(R.id.viewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertEquals(2, pages.getAdapter().getItemCount());
        ShotsPlayerAdapter.ViewHolder first = (ShotsPlayerAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        assertEquals("Winning six in the last over", first.getMTitle().getText().toString());
        assertEquals(View.VISIBLE, first.getTvScore().getVisibility());
        // the one player view has moved into the first page and plays its clip
        assertEquals(0, first.getMPlayerContainer().indexOfChild(screen.mVideoView));

        first.getTvLike().performClick();
        TestApp.idle();
        assertEquals("13", first.getTvLike().getText().toString());
        assertEquals(Integer.valueOf(1), screen.getVideoList().get(0).isLike());
    }

    /** A highlight from Watch plays in the player on its screen, and still does when its row is tapped to play it again. */
    @Test
    public void highlightPlaysInItsPlayerAgainFromItsRow() throws Exception {
        TestApp.signIn();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/shots/h1.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Robolectric.buildActivity(SplashActivity.class).setup();    // the app's config: highlights on, the free highlight videos
        TestApp.idle();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();
        home.findViewById(R.id.nav_home_watch).performClick();
        TestApp.idle();
        RecyclerView highlights = home.pageFragment(NewsFeedActivity.PAGE_WATCH).getView().findViewById(R.id.recyclerViewHighlight);
        Taps.tap(highlights, highlights.getChildAt(0));
        PlayerHighlightVideosActivity video = Robolectric.buildActivity(PlayerHighlightVideosActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        View player = video.findViewById(R.id.mVideoView);
        assertNotNull("no player on the screen", player);
        assertTrue(player.isShown());

        RecyclerView rows = video.findViewById(R.id.recyclerviewBallVideos);
        Taps.tap(rows, rows.getChildAt(0));
        TestApp.idle();
        player = video.findViewById(R.id.mVideoView);
        assertNotNull("no player on the screen after the row was played again", player);
        assertTrue(player.isShown());
    }

    /** A batter's highlights of a match (the scorecard's video icon): each ball the server lists is a row with its over, runs and commentary, the first one playing in its player area. */
    @Test
    public void matchHighlightsListTheBatterBalls() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();    // the app's config: the free highlight videos
        TestApp.idle();
        Intent open = new Intent().putExtra("match_id", 7001).putExtra("playerId", TestApp.USER_ID).putExtra("activity_title", "Highlights");
        MatchHighlightVideoPlayerActivity screen = Robolectric.buildActivity(MatchHighlightVideoPlayerActivity.class, open).setup().get();
        TestApp.idle();
        RecyclerView balls = screen.findViewById(R.id.recyclerViewHighlight);
        assertEquals(2, balls.getAdapter().getItemCount());
        View first = balls.getLayoutManager().findViewByPosition(0);
        assertEquals("3.2", ((TextView) first.findViewById(R.id.tvBall)).getText().toString());
        assertEquals("Driven through covers for four", ((TextView) first.findViewById(R.id.tvBallDetailExtra)).getText().toString());
    }
}
