package com.norvirex.norvirex.livecontests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.WebViewHtmlActivity;

import com.norvirex.norvirex.booking.ScorerQualityScoreDetailFragment;
import com.norvirex.norvirex.booking.ServicesProfileActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 51: the feed's contests card opens the live contests, which show the running scorer contest, whose page gives its rules, terms and the scorer leaderboard, whose rows open their score details; a scorer's profile shows the scorer's quality score. */
@RunWith(DeviceRunner.class)
public class ScorerContestTest {

    @Test
    public void runningScorerContestIsOpenedWithItsTermsAndLeaderboard() throws Exception {
        TestApp.signIn();
        Intent open = FeedCards.tapButton("LIVE_CONTESTS");
        LiveContentsLandingActivity landing = Robolectric.buildActivity(LiveContentsLandingActivity.class, open).setup().get();
        TestApp.idle();
        // the server runs the scorer contest but no refer-and-earn contest
        assertEquals(View.GONE, landing.findViewById(R.id.layPlayer).getVisibility());
        assertEquals(View.VISIBLE, landing.findViewById(R.id.cardMonthlyScorer).getVisibility());

        landing.findViewById(R.id.cardMonthlyScorer).performClick();
        Intent contestIntent = TestApp.nextStartedActivity();
        assertEquals(MonthlyScorerContestActivity.class.getName(), contestIntent.getComponent().getClassName());

        MonthlyScorerContestActivity contest = Robolectric.buildActivity(MonthlyScorerContestActivity.class, contestIntent).setup().get();
        TestApp.idle();
        // its bar offers Share by its word, and no filter that the contest does nothing with
        assertEquals("Share", ((TextView) contest.findViewById(R.id.action_share)).getText().toString());
        assertFalse("a filter that does nothing", ((Toolbar) contest.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_filter).isVisible());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.rtlMainContent).getVisibility());
        assertEquals("Score 10 matches in December, win a kit", ((TextView) contest.findViewById(R.id.tvTitle)).getText().toString());

        contest.findViewById(R.id.btnTerms).performClick();
        Intent terms = TestApp.nextStartedActivity();
        assertEquals(WebViewHtmlActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("<p>One entry per scorer.</p>", terms.getStringExtra("extra_html"));

        contest.findViewById(R.id.btnLeaderBoard).performClick();
        assertEquals(ScorerLeaderBoardActivityKt.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    /** A scorer's profile, as the scorer leaderboard opens it, shows the details of the scorer's quality score. */
    @Test
    public void scorerProfileShowsQualityScore() throws Exception {
        TestApp.signIn();
        Intent open = new Intent().putExtra("ecosystemId", 88);
        ServicesProfileActivity profile = Robolectric.buildActivity(ServicesProfileActivity.class, open).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.tvServiceType).performClick();
        TestApp.idle();
        ScorerQualityScoreDetailFragment sqs = (ScorerQualityScoreDetailFragment) profile.getSupportFragmentManager().findFragmentByTag("sqs_detail");
        assertEquals(profile.getString(R.string.scorer_sqs_score, "92"), ((TextView) sqs.getView().findViewById(R.id.tvSubTitle)).getText().toString());
        assertEquals(2, ((RecyclerView) sqs.getView().findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    /** A scorer's row on the leaderboard opens its score details on the first tap. */
    @Test
    public void leaderboardRowShowsItsDetailsWhenTapped() throws Exception {
        TestApp.signIn();
        ScorerLeaderBoardActivityKt board = Robolectric.buildActivity(ScorerLeaderBoardActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView list = board.findViewById(R.id.rvList);
        View details = list.getChildAt(0).findViewById(R.id.lnrMoreDetailsRaw);
        assertEquals(View.GONE, details.getVisibility());
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.tvName));
        assertEquals(View.VISIBLE, details.getVisibility());
    }

    /** The leaderboard filter's city row goes with its country: another country without cities leaves no city of the first to pick. */
    @Test
    public void filterLeavesNoStaleCityForAnotherCountry() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();     // the first start stores the server's countries
        TestApp.nextStartedActivity();                                 // sign-up
        TestApp.signIn();
        ScorerLeaderBoardActivityKt board = Robolectric.buildActivity(ScorerLeaderBoardActivityKt.class).setup().get();
        TestApp.idle();
        AppScreen.menu(board, R.id.action_filter_simple);
        ScorerLeaderboardFilterActivityV2 filter = Robolectric.buildActivity(ScorerLeaderboardFilterActivityV2.class,
                TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        Spinner cities = filter.findViewById(R.id.spinnerCity);
        assertTrue("India's cities are not offered", cities.isShown());

        ((Spinner) filter.findViewById(R.id.spinnerCountry)).setSelection(1);   // Bangladesh, no cities with data
        TestApp.idle();
        assertFalse("India's cities are still offered for Bangladesh", cities.isShown());
    }
}
