package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.android.util.Utils;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesMainFragment;

import java.io.File;
import java.util.Arrays;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Job 23: a past match's scorecard opens on the Scorecard tab with the server's teams, batters and bowlers; its Info tab shows the match; a tournament match's board asks for the tournament's ad sponsors, and their rotation stops when the board closes; a pushed live score naming the batsman out opens the new-player card. */
@RunWith(DeviceRunner.class)
public class ScoreBoardTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // texts measured as on a device
    public void pastMatchScorecardShowsInnings() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // the live-score channel (MQTT service) has no broker here: a past match comes from the server
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 7001)
                .putExtra("extra_selected_tab_name", Utils.SelectedTabs.SCORECARD);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        assertEquals(7001, api.last("getScorecard")[2]);
        assertEquals(2, board.viewPager.getCurrentItem());
        assertEquals("Hyderabad Hawks vs Vizag Vipers", board.getSupportActionBar().getTitle().toString());
        TeamScoreCardFragment card = (TeamScoreCardFragment) board.pagerAdapter.getFragment(2);
        TeamFullScoreFragment first = (TeamFullScoreFragment) card.getChildFragmentManager().findFragmentByTag("fragment_1");
        TeamFullScoreFragment second = (TeamFullScoreFragment) card.getChildFragmentManager().findFragmentByTag("fragment_2");
        assertNotNull("no innings of the first team", first);
        assertNotNull("no innings of the second team", second);
        assertEquals("Hyderabad Hawks", first.txtTeamName.getText().toString());
        assertEquals("152/6", first.txtScore.getText().toString());
        assertEquals("148/9", second.txtScore.getText().toString());

        // row 0 is the column header
        View batter = first.recyclerBatting.getChildAt(1);
        assertEquals("Ravi Teja", text(batter, R.id.txtName));
        assertEquals("64", text(batter, R.id.txtRun));
        assertEquals("c Sai b Kiran", text(batter, R.id.txt_out_type));
        View bowler = first.recyclerBowling.getChildAt(0);
        assertEquals("Kiran Kumar", text(bowler, R.id.txtName));
        assertEquals("3", text(bowler, R.id.txt_wkt));
        // the bowling detail: a five-character economy stands apart from the no-balls before it
        first.imgScoreLand.performClick();
        BowlingScoreDetailActivity detail = Robolectric.buildActivity(BowlingScoreDetailActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        View row = ((RecyclerView) detail.findViewById(R.id.rvMatches)).getChildAt(2);
        TextView noBalls = row.findViewById(R.id.txt_nb);
        TextView economy = row.findViewById(R.id.txt_eco);
        assertEquals("11.18", economy.getText().toString());
        assertEquals(1, economy.getLineCount());
        float gap = economy.getLeft() + economy.getLayout().getLineLeft(0) + economy.getTotalPaddingLeft()
                - (noBalls.getLeft() + noBalls.getLayout().getLineRight(0) + noBalls.getTotalPaddingLeft());
        assertTrue("the economy touches the no-balls (" + gap + " px apart)", gap >= economy.getPaint().measureText(" "));

        // the Info tab is filled from the mini scorecard the Summary tab hands on
        View info = board.pagerAdapter.getFragment(0).getView();
        assertEquals("Gymkhana Ground, Hyderabad", text(info, R.id.tvGround));
        assertEquals("Vizag Vipers", text(info, R.id.tvTeamBName));
    }

    @Test
    public void tournamentMatchBoardAsksForTheTournamentsSponsors() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        // the tournament's page, as its list row opens it; it starts on its past matches
        Intent tournament = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("title", "Krishna Valley Cup").putExtra("tournamentId", 502);
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class, tournament).setup().get();
        TestApp.idle();
        TestApp.idle();
        RecyclerView past = ((TournamentMatchesMainFragment) page.adapter.getFragment(0)).pastFragment.getView().findViewById(R.id.rvMatches);
        Taps.tap(past, past.getChildAt(1));     // the return leg, 7002
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        TestApp.idle();

        assertEquals("7002", api.last("getMiniScorecard")[2]);
        assertEquals(502, board.tournamentId);
        assertEquals(502, api.last("getTournamentAddSponsorsList")[2]);
        // no sponsor served: the banner stays hidden
        assertEquals(View.GONE, board.layBanner.getVisibility());
    }

    /** The tournament's three sponsors take turns on the banner every 5 s; once the board is closed no turn comes (the rotation kept running on the closed screen). */
    @Test
    public void sponsorRotationStopsWhenTheBoardCloses() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ActivityController<ScoreBoardActivity> open = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7011)).setup();
        ScoreBoardActivity board = open.get();
        TestApp.idle();
        TestApp.idle();
        assertEquals(3, board.sponsorList.size());
        int shown = board.currentSponsorIndex;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(shown, board.currentSponsorIndex);

        open.pause().stop().destroy();
        shown = board.currentSponsorIndex;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, board.currentSponsorIndex);
    }

    /** The tournament's sponsor that the banner showed is reported as seen when the board is left (the seen ids were kept where no report read them, and leaving sent none). */
    @Test
    public void aSponsorShownOnTheBannerIsReportedWhenTheBoardIsLeft() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7011)).setup().get();
        TestApp.idle();
        TestApp.idle();
        assertEquals(3, board.sponsorList.size());

        board.onBackPressed();
        TestApp.idle();
        JsonObject report = (JsonObject) api.last("setAdSponsorImpression")[2];
        assertEquals("premium-impression", report.get("type").getAsString());
        assertEquals(505, report.get("tournament_id").getAsInt());
        assertTrue(report.toString(), Arrays.asList(report.get("ad_sponsor_id").getAsString().split(",")).contains("71"));     // the first sponsor
        assertTrue(board.isFinishing());
    }

    /** A live score pushed on the match's channel that names the batsman just out opens the new-player card with his dismissal. */
    @Test
    public void pushedOutBatsmanOpensTheNewPlayerCard() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 9001)).setup().get();
        TestApp.idle();
        LocalBroadcastManager.getInstance(board).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "miniscorecard-9001")
                .putExtra("extra_mqtt_msg", "{\"data\": {\"team_a\": {\"name\": \"Hyderabad Hawks\"}, \"team_b\": {\"name\": \"Vizag Vipers\"},"
                        + " \"out_batsman\": {\"header_text\": \"Out\", \"player_info\": {\"player_id\": 201, \"player_name\": \"Ravi Teja\", \"how_to_out\": \"c Sai b Kiran\"},"
                        + " \"player_stat\": [{\"title\": \"Runs\", \"value\": \"64\"}], \"statements\": [\"His best score this season\"]}}}"));
        board.getSupportFragmentManager().executePendingTransactions();    // the card as it opens (it closes itself when its story ends)
        NewPlayerDialogFragmentKt card = (NewPlayerDialogFragmentKt) board.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull("no new-player card", card);
        assertEquals("Ravi Teja", text(card.requireView(), R.id.tvPlayerName));
        assertEquals("c Sai b Kiran", text(card.requireView(), R.id.tvStyle));
    }

    /** The score's More sheet opens early in an innings, when the last five overs come without a run rate (reading it threw and the app closed). */
    @Test
    public void theMoreSheetOpensWithoutTheLastFiveOversRunRate() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 9001)).setup().get();
        TestApp.idle();
        LocalBroadcastManager.getInstance(board).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "miniscorecard-9001")
                .putExtra("extra_mqtt_msg", "{\"data\": {\"team_a\": {\"name\": \"Hyderabad Hawks\"}, \"team_b\": {\"name\": \"Vizag Vipers\"},"
                        + " \"last5_over\": {\"runs\": 12, \"wickets\": 0}}}"));
        SummaryFragment summary = (SummaryFragment) board.pagerAdapter.getFragment(1);
        summary.btnMore.performClick();
        summary.getChildFragmentManager().executePendingTransactions();
        ScoreCardMoreBottomSheetFragment sheet = (ScoreCardMoreBottomSheetFragment) summary.getChildFragmentManager().findFragmentByTag("more");
        assertTrue(text(sheet.requireView(), R.id.tvLastFiveOvers).startsWith("12/0"));
    }

    /** A strike rate the server sends as 0.00 is worked out from the batter's runs and balls with its fraction: 64 off 41 shows 156.098 (the division in whole numbers showed 156.00). */
    @Test
    public void aRecomputedStrikeRateKeepsItsFraction() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 7003)
                .putExtra("extra_selected_tab_name", Utils.SelectedTabs.SCORECARD);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        TeamScoreCardFragment card = (TeamScoreCardFragment) board.pagerAdapter.getFragment(2);
        TeamFullScoreFragment first = (TeamFullScoreFragment) card.getChildFragmentManager().findFragmentByTag("fragment_1");
        View batter = first.recyclerBatting.getChildAt(1);     // row 0 is the column header
        assertEquals("Ravi Teja", text(batter, R.id.txtName));
        assertEquals("156.098", text(batter, R.id.txt_sr));
    }

    /** A moment shared from the match's media goes to the share chooser once its download has finished, as the new picture (it went at once: no file yet, or the one shared last). */
    @Test
    public void aSharedMomentGoesOutOnceDownloaded() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 7021).putExtra("FromShare", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        File earlier = new File(board.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp_image", "norvirex.jpg");
        earlier.getParentFile().mkdirs();
        assertTrue(earlier.createNewFile());
        board.tabLayoutScoreCard.getTabAt(board.tabLayoutScoreCard.getTabCount() - 1).select();     // Media
        TestApp.idle();
        RecyclerView moments = board.mediaFragment.recyclerView;
        moments.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        moments.layout(0, 0, 1080, 1920);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Taps.tap(moments, moments.getChildAt(0));

        DownloadManager downloads = board.getSystemService(DownloadManager.class);
        assertEquals("http://127.0.0.1:9/media/moment_611.jpg", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertFalse("the picture shared last is still there to be shared", earlier.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("shared before the download finished", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        board.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Intent chooser = TestApp.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** A player of the match who bowled in the first innings and batted only in the second has his wickets as the card's headline (it was left blank). */
    @Test
    public void playerOfTheMatchBattingOnlyInTheSecondInningsShowsHisWickets() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 7031)
                .putExtra("extra_selected_tab_name", Utils.SelectedTabs.HEROES);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        RecyclerView heroes = board.matchHeroesFragment.getHeroesFragmentChild().getView().findViewById(R.id.recyclerView);
        heroes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        heroes.layout(0, 0, 1080, 1920);
        View card = heroes.getChildAt(0);
        assertEquals("Iyer", text(card, R.id.tvPlayerName));
        assertEquals("4", text(card, R.id.tvTeamRunOrWicket));
        assertEquals("W", text(card, R.id.tvRunWicketStatus));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
