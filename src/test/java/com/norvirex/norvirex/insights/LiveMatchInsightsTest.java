package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.FightingTotalTeamGround;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.SummaryFragment;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 41: an upcoming match's insights fill every card; a live match's insights show the match header and, for the first innings, the fighting total of the ground and both teams, filtered by overs, and the suggested batting and bowling orders, and in the second innings the over-by-over comparison of the innings; a past match's insights open from its summary and show a card's statements and the fielding wagon wheel's title. */
@RunWith(DeviceRunner.class)
public class LiveMatchInsightsTest {

    @Test
    public void liveMatchShowsFightingTotal() throws Exception {
        LiveMatchInsightsActivityKt screen = openLiveInsights(4001);
        TestApp.idle();
        TestApp.idle();

        assertEquals("City Premier League", ((TextView) screen.findViewById(R.id.tvTournamentName)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layFightingTotal).getVisibility());
        assertEquals("Fighting total", ((TextView) screen.findViewById(R.id.tvFightingTotal)).getText().toString());
        // the target card is titled from the server's target-score answer
        assertEquals("Target score", ((TextView) screen.findViewById(R.id.tvTargetScore)).getText().toString());
        @SuppressWarnings("unchecked")
        List<FightingTotalTeamGround> cards = ((FightingTotalAdapterKt) ((RecyclerView) screen.findViewById(R.id.recycleFightingTotal)).getAdapter()).getData();
        assertEquals(3, cards.size());
        assertEquals("Royal Strikers", cards.get(1).getTitle());
        assertEquals("162", cards.get(1).getBat1());
        assertEquals("Deccan Blasters", cards.get(2).getTitle());
        // the card is not locked for this user, so no Pro overlay covers it
        assertEquals(View.GONE, screen.findViewById(R.id.viewFightingTotalLock).getVisibility());

        // the filter lists the served overs; the one picked loads the fighting total for it
        ApiRecorder api = ApiRecorder.install();
        screen.findViewById(R.id.ivFilterFightingTotal).performClick();
        TestApp.idle();
        View filter = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_alert")).getView();
        RecyclerView overs = filter.findViewById(R.id.rvFilters);
        assertEquals(3, overs.getAdapter().getItemCount());
        Taps.tap(overs, overs.getLayoutManager().findViewByPosition(1));
        filter.findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        assertEquals("10", api.last("getLiveFightingTotal")[3]);
    }

    /** Scrolled down, the batting-order and bowling-order cards load and list the server's suggested players for each team. */
    @Test
    public void suggestedOrdersFillTheirCards() throws Exception {
        LiveMatchInsightsActivityKt screen = openLiveInsights(4001);
        TestApp.idle();
        NestedScrollView scroll = screen.findViewById(R.id.nestedScrollView);
        for (int card : new int[] {R.id.cardBattingOrder, R.id.cardBowlingOrder}) {
            scroll.scrollTo(0, screen.findViewById(card).getTop());
            AppScreen.frame(scroll);   // the next frame
            TestApp.idle();
        }
        AppScreen.frame(scroll);

        assertEquals("Suggested batting order", ((TextView) screen.findViewById(R.id.tvBattingOrder)).getText().toString());
        RecyclerView batters = screen.findViewById(R.id.viewPager).findViewById(R.id.recycle_player);
        assertEquals("Arjun Reddy", ((TextView) batters.getChildAt(1).findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("Suggested bowling order", ((TextView) screen.findViewById(R.id.tvBowlingOrder)).getText().toString());
        RecyclerView bowlers = screen.findViewById(R.id.viewPagerBowling).findViewById(R.id.recycle_player);
        assertEquals("Mahesh Goud", ((TextView) bowlers.getChildAt(1).findViewById(R.id.tvPlayerName)).getText().toString());
    }

    /** In the second innings the insights compare the two innings over by over, with the server's statement. */
    @Test
    public void secondInningsComparesTheInningsOverByOver() throws Exception {
        LiveMatchInsightsActivityKt screen = openLiveInsights(9002);
        TestApp.idle();
        TestApp.idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardOverComparision).getVisibility());
        assertEquals("Over-wise run comparison", ((TextView) screen.findViewById(R.id.tvOverComparision)).getText().toString());
        assertEquals("Krishna Riders", ((TextView) screen.findViewById(R.id.tvOverComparisionTeamBName)).getText().toString());
        RecyclerView statements = screen.findViewById(R.id.recycleStatementOverComparision);
        assertEquals("After 12 overs Krishna Riders have 98, 10 more than Guntur Strikers had.",
                ((TextView) statements.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Before the first ball there is no score yet; a target typed into the target card leaves the required rate blank. */
    @Test
    public void targetTypedBeforeTheFirstBallLeavesTheRateBlank() throws Exception {
        LiveMatchInsightsActivityKt screen = openLiveInsights(4002);
        TestApp.idle();

        ((TextView) screen.findViewById(R.id.edtTargetScore)).setText("150");
        assertEquals("", ((TextView) screen.findViewById(R.id.tvTargetScoreRRR)).getText().toString());
    }

    /** A past match's insights open from its summary; a card scrolled into view shows its statements. */
    @Test
    public void pastMatchOpensItsInsights() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7001);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        ((SummaryFragment) board.pagerAdapter.getFragment(1)).btnViewInsights.performClick();
        Intent insights = TestApp.nextStartedActivity();
        assertEquals(PastMatchInsightActivityKT.class.getName(), insights.getComponent().getClassName());
        assertEquals(7001, insights.getIntExtra("match_id", 0));
        PastMatchInsightActivityKT past = Robolectric.buildActivity(PastMatchInsightActivityKT.class, insights).setup().get();
        TestApp.idle();
        assertEquals("Hyderabad Hawks vs Vizag Vipers", past.getTitleText());

        // scrolled down to the run comparison, the card loads and shows the server's statement under its chart
        NestedScrollView scroll = past.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, past.findViewById(R.id.cardRunComparision).getTop());
        AppScreen.frame(scroll);   // the next frame
        TestApp.idle();
        RecyclerView statements = past.findViewById(R.id.recycleStatementRunComparision);
        assertEquals("Hyderabad Hawks hit 72 runs in boundaries, 2 more than Vizag Vipers.",
                ((TextView) statements.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // the Fielding tab scrolled down to the wagon wheel: the card loads and shows its title
        ((TabLayout) past.findViewById(R.id.tabLayoutTournament)).getTabAt(2).select();
        TestApp.idle();
        AppScreen.frame(past.getWindow().getDecorView());    // the pager's page scroll ends on a frame
        View fielding = ((CommonPagerAdapter) ((ViewPager) past.findViewById(R.id.pagerNews)).getAdapter()).getFragment(2).requireView();
        NestedScrollView fieldingScroll = fielding.findViewById(R.id.nestedScrollView);
        fieldingScroll.scrollTo(0, ((View) fielding.findViewById(R.id.layWagonWheel).getParent()).getTop());    // its card
        AppScreen.frame(fieldingScroll);
        TestApp.idle();
        assertEquals("Fielding Wagon Wheel", ((TextView) fielding.findViewById(R.id.tvWagonWheel)).getText().toString());
    }

    /** A past match's highest runs in an over card, scrolled into view, shows each team's best over of the first innings. */
    @Test
    public void pastMatchShowsEachTeamsHighestOver() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PastMatchInsightActivityKT.class).putExtra("match_id", 7001);
        PastMatchInsightActivityKT past = Robolectric.buildActivity(PastMatchInsightActivityKT.class, open).setup().get();
        TestApp.idle();
        NestedScrollView scroll = past.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, past.findViewById(R.id.cardHighestRunOver).getTop());
        AppScreen.frame(scroll);   // the next frame
        TestApp.idle();

        assertEquals("For Hyderabad Hawks", ((TextView) past.findViewById(R.id.tvTeamARunOverTitle)).getText().toString());
        assertEquals("22 Runs", ((TextView) past.findViewById(R.id.tvTotalRunTeamA)).getText().toString());
        assertEquals("For Vizag Vipers", ((TextView) past.findViewById(R.id.tvTeamBRunOverTitle)).getText().toString());
    }

    /** An upcoming match's insights (Pro) fill every card from the server; a second batter picked in the bowling options card shows the bowlers for that batter. */
    @Test
    public void upcomingMatchShowsEveryCard() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UpcomingMatchInsightsActivityKt.class).putExtra("match_id", 4101);
        UpcomingMatchInsightsActivityKt screen = Robolectric.buildActivity(UpcomingMatchInsightsActivityKt.class, open).setup().get();
        TestApp.idle();
        AppScreen.frame(screen.getWindow().getDecorView());    // the players' spinners report their first player on layout
        TestApp.idle();
        AppScreen.frame(screen.getWindow().getDecorView());

        for (int card : new int[] {R.id.cardTossInsights, R.id.cardBestBatsman, R.id.cardBestBowler, R.id.cardAttackingBatsman,
                R.id.cardBowlersToAttack, R.id.cardBallWiseWicketPercentage, R.id.cardBowlingOptions}) {
            assertEquals(View.VISIBLE, screen.findViewById(card).getVisibility());
        }
        assertEquals("Royal Strikers: won toss and batted first 7, fielded first 3",
                ((TextView) screen.findViewById(R.id.tvTossInsightsTeamA)).getText().toString());
        assertEquals("412 (298) SR 138.26", rowText(screen, R.id.recycleBestBatsmanTeamA, 0, R.id.tvPlayerData));
        assertEquals("18 W, 36.0 Ov, Econ 6.42", rowText(screen, R.id.recycleBestBowlerTeamA, 0, R.id.tvPlayerData));
        assertEquals("Imran Sheikh", rowText(screen, R.id.recycleAttackingBatsmanTeamB, 0, R.id.tvPlayerName));
        assertEquals("Anand Pillai", rowText(screen, R.id.recycleBowlersToAttackTeamA, 0, R.id.tvPlayerName));
        assertEquals("45%", rowText(screen, R.id.recycleTeamABallWiseWicketPercentage, 0, R.id.tvPercentage));
        assertEquals("Sai Kiran", rowText(screen, R.id.recycleTeamABowlingOptions, 0, R.id.tvPlayerName));
        assertEquals("Best option", rowText(screen, R.id.recycleTeamABowlingOptionsLegend, 0, R.id.tvPlayerName));

        ((Spinner) screen.findViewById(R.id.spinnerTeamAPlayerBowlingOptions)).setSelection(1);    // Vikram Rao
        AppScreen.frame(screen.getWindow().getDecorView());
        TestApp.idle();
        AppScreen.frame(screen.getWindow().getDecorView());
        assertEquals("Anand Pillai", rowText(screen, R.id.recycleTeamABowlingOptions, 0, R.id.tvPlayerName));
    }

    private static String rowText(UpcomingMatchInsightsActivityKt screen, int list, int row, int id) {
        return ((TextView) ((RecyclerView) screen.findViewById(list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Signs in and opens a live match's insights; the live-score channel (MQTT service) has no broker here, so the insights come from the server. */
    private static LiveMatchInsightsActivityKt openLiveInsights(int matchId) throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveMatchInsightsActivityKt.class).putExtra("match_id", matchId);
        return Robolectric.buildActivity(LiveMatchInsightsActivityKt.class, open).setup().get();
    }
}
