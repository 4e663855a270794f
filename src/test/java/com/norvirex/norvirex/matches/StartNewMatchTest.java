package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.CityGroundSearchActivityKt;
import com.norvirex.norvirex.search.SearchLiveStreamerActivity;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 16: on the match form each team is picked from My teams, its playing squad ticked and its captain and keeper
 * chosen; with overs, place (the typed city's id) and ball type the match is created and its officials opened; Next sends both squads, stores
 * them and opens the toss.
 * An umpire the officials search does not find is added as a new official. The ground search takes the location fix for grounds near me.
 */
@RunWith(DeviceRunner.class)
public class StartNewMatchTest {

    @Test
    public void matchIsCreatedAndGoesToTheToss() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ContentValues pune = new ContentValues();                 // a city of the metadata the home syncs
        pune.put(NorviRexContract.CityMaster.C_PK_CITYID, 5);
        pune.put(NorviRexContract.CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, pune);
        StartMatchActivityNew form = Robolectric.buildActivity(StartMatchActivityNew.class, new Intent()).setup().get();
        TestApp.idle();
        pickTeam(form, com.norvirex.andhra.R.id.btnTeamA);         // Lions
        pickTeam(form, R.id.btnTeamB);                             // Tigers: Lions are no longer offered
        ((com.norvirex.android.chipcloud.ChipCloud) form.findViewById(com.norvirex.andhra.R.id.chipCloudMatchType)).setSelectedChip(0);
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.etOvers)).setText("10");
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.edtCityTown)).setText("Pune");
        ((TextView) form.findViewById(R.id.edtGround)).setText("Nehru Stadium");
        form.findViewById(com.norvirex.andhra.R.id.rbTennis).performClick();
        TestApp.idle();
        form.findViewById(R.id.btnMatchOfficial).performClick();           // the match is created, then its officials
        TestApp.idle();
        ShadowActivity.IntentForResult officials = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MatchOfficialSelectionActivity.class.getName(), officials.intent.getComponent().getClassName());
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(officials.intent, Activity.RESULT_OK, new Intent());
        form.findViewById(com.norvirex.andhra.R.id.btnNext).performClick();

        Intent toss = TestApp.nextStartedActivity();
        assertEquals(TossActivity.class.getName(), toss.getComponent().getClassName());
        assertEquals(901, ((Match) toss.getParcelableExtra("match")).getPkMatchId());
        assertEquals("Tigers", ((Team) toss.getParcelableExtra("selected_team_b")).getName());
        String request = api.last("createMatch")[2].toString();
        assertTrue(request, request.contains("\"teamAId\":\"11\",\"teamBId\":\"22\"") && request.contains("\"overs\":10")
                && request.contains("\"ballType\":\"TENNIS\"") && request.contains("\"groundName\":\"Nehru Stadium\"") && request.contains("\"cityId\":\"5\""));   // the typed city's id
        assertEquals("{\"matchId\":901,\"teamId\":22,\"playerIds\":[2001,2002],\"captainId\":2001,\"wicketKeeperId\":2002,\"substitutePlayerId\":0}",
                new Gson().toJson(api.last("addPlayingSquad")[2]));
        Match stored = NorviRex.database.getMatch(901);
        assertEquals("Limited Overs", stored.getMatchType());
        assertEquals(2001, NorviRex.database.getCaptainPlayer(901, 22).getPkPlayerId());
        assertEquals(2002, NorviRex.database.getCurrentKeeper(22, 901).getPkPlayerId());
    }

    /** A created match is deleted from the toolbar: once the user confirms, the server is asked to delete it and the form closes. */
    @Test
    public void aCreatedMatchIsDeletedOnConfirm() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ContentValues pune = new ContentValues();
        pune.put(NorviRexContract.CityMaster.C_PK_CITYID, 5);
        pune.put(NorviRexContract.CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, pune);
        StartMatchActivityNew form = Robolectric.buildActivity(StartMatchActivityNew.class, new Intent()).setup().get();
        TestApp.idle();
        pickTeam(form, com.norvirex.andhra.R.id.btnTeamA);
        pickTeam(form, R.id.btnTeamB);
        ((com.norvirex.android.chipcloud.ChipCloud) form.findViewById(com.norvirex.andhra.R.id.chipCloudMatchType)).setSelectedChip(0);
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.etOvers)).setText("10");
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.edtCityTown)).setText("Pune");
        ((TextView) form.findViewById(R.id.edtGround)).setText("Nehru Stadium");
        form.findViewById(com.norvirex.andhra.R.id.rbTennis).performClick();
        TestApp.idle();
        form.findViewById(R.id.btnMatchOfficial).performClick();           // the match is created
        TestApp.idle();

        shadowOf(form).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();   // Delete
        TestApp.idle();
        assertEquals("{\"matchId\":\"901\",\"tournamentId\":0}", new Gson().toJson(api.last("deleteMatch")[2]));
        assertTrue(form.isFinishing());
    }

    @Test
    public void anUmpireNotFoundIsAddedAsANewOfficial() throws Exception {
        TestApp.signIn();
        MatchOfficialSelectionActivity officials = Robolectric.buildActivity(MatchOfficialSelectionActivity.class,
                new Intent().putExtra("match_id", 901).putExtra("extra_ground_id", 0)).setup().get();
        TestApp.idle();
        officials.findViewById(R.id.viewUmpire1).performClick();
        Intent search = shadowOf(officials).getNextStartedActivityForResult().intent;
        SearchMatchOfficialsActivity searchScreen = Robolectric.buildActivity(SearchMatchOfficialsActivity.class, search).setup().get();
        ((TextView) searchScreen.findViewById(R.id.edtSearchOfficial)).setText("Ramesh Rao");
        searchScreen.findViewById(R.id.btnAddNewOfficial).performClick();

        Intent add = shadowOf(searchScreen).getNextStartedActivityForResult().intent;
        assertEquals(AddNewOfficialActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("position", 0));                   // umpire 1's slot
        AddNewOfficialActivity addScreen = Robolectric.buildActivity(AddNewOfficialActivity.class, add).setup().get();
        assertEquals("Ramesh Rao", addScreen.etName.getText().toString());
    }

    /** Opened for live streaming, the streamer picker starts once the match's officials are shown, so the streamer already set is the one it replaces (it started with none, and the stop cancelled the list). */
    @Test
    public void liveStreamerPickerReplacesTheStreamerAlreadySet() throws Exception {
        TestApp.signIn();
        MatchOfficialSelectionActivity officials = Robolectric.buildActivity(MatchOfficialSelectionActivity.class,
                new Intent().putExtra("match_id", 902).putExtra("extra_ground_id", 0).putExtra("extra_is_live_streaming", true)).setup().get();
        TestApp.idle();
        Intent picker = shadowOf(officials).getNextStartedActivityForResult().intent;
        assertEquals(SearchLiveStreamerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(85, picker.getIntExtra("match_official_id", 0));          // Kiran Streams, set before
        assertEquals("Kiran Streams", officials.liveStreamerName.getText().toString());
    }

    /** Grounds near me: the ground search's map takes the location fix (the map was a plain frame, and the cast to its map fragment threw). */
    @Test
    public void groundsNearMeTakeTheLocationFix() throws Exception {
        TestApp.signIn();
        CityGroundSearchActivityKt search = Robolectric.buildActivity(CityGroundSearchActivityKt.class, new Intent().putExtra("city_id", 5)).setup().get();
        Location here = new Location("fused");        // the fix a device's location provider hands over
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        search.onLocationReceived(here);
        TestApp.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ivMapView).getVisibility());     // the map/list switch, once the grounds near it are fetched
    }

    /** A ground typed after the location fix, while the map is not ready yet, is searched in the list (marking it on the map crashed the screen). */
    @Test
    public void groundTypedBeforeTheMapIsReadyIsSearched() throws Exception {
        TestApp.signIn();
        CityGroundSearchActivityKt search = Robolectric.buildActivity(CityGroundSearchActivityKt.class, new Intent().putExtra("city_id", 5)).setup().get();
        Location here = new Location("fused");
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        search.onLocationReceived(here);
        TestApp.idle();
        ((TextView) search.findViewById(R.id.edtSearch)).setText("Nehru");
        TestApp.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.recyclerViewSearch).getVisibility());
    }

    /** A squad confirmed again without opening the keeper tab keeps the keeper picked before (it came back as no keeper). */
    @Test
    public void squadConfirmedAgainKeepsItsKeeper() throws Exception {
        TestApp.signIn();
        StartMatchActivityNew form = Robolectric.buildActivity(StartMatchActivityNew.class, new Intent()).setup().get();
        TestApp.idle();
        pickTeam(form, com.norvirex.andhra.R.id.btnTeamA);         // Lions: the second player is the keeper
        form.findViewById(R.id.btnEditADetails).performClick();
        ShadowActivity.IntentForResult squadStart = shadowOf(form).getNextStartedActivityForResult();
        PlayingSquadActivityNew squad = Robolectric.buildActivity(PlayingSquadActivityNew.class, squadStart.intent).setup().get();
        TestApp.idle();
        squad.btnDone.performClick();
        ShadowActivity.IntentForResult captainStart = shadowOf(squad).getNextStartedActivityForResult();
        CaptainSelectionActivity captain = Robolectric.buildActivity(CaptainSelectionActivity.class, captainStart.intent).setup().get();
        TestApp.idle();
        captain.findViewById(R.id.btnDonePlayingSquad).performClick();
        TestApp.idle();

        int keeper = squadStart.intent.getIntExtra("extra_keeper_id", 0);
        assertTrue(keeper > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(captain).getResultCode());
        assertEquals(keeper, shadowOf(captain).getResultIntent().getIntExtra("extra_keeper_id", 0));
    }

    /** Back on the captain screen at once, before its list is shown, goes back to the squad (it threw). */
    @Test
    public void backBeforeTheCaptainListIsShownGoesBackToTheSquad() throws Exception {
        TestApp.signIn();
        PlayingSquadActivityNew squad = Robolectric.buildActivity(PlayingSquadActivityNew.class,
                new Intent().putExtra("selected_team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        Taps.tap(squad.rvPlayers, squad.rvPlayers.getChildAt(0));
        Taps.tap(squad.rvPlayers, squad.rvPlayers.getChildAt(1));
        squad.btnDone.performClick();
        ShadowActivity.IntentForResult captainStart = shadowOf(squad).getNextStartedActivityForResult();
        CaptainSelectionActivity captain = Robolectric.buildActivity(CaptainSelectionActivity.class, captainStart.intent).setup().get();
        captain.onBackPressed();

        assertTrue(captain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(captain).getResultCode());
    }

    /** Taps the team slot, picks the first team on My teams, ticks the first two players, the first as captain, the second as keeper. */
    private static void pickTeam(Activity form, int slot) throws Exception {
        form.findViewById(slot).performClick();
        ShadowActivity.IntentForResult teams = shadowOf(form).getNextStartedActivityForResult();
        TeamSelectionActivity picker = Robolectric.buildActivity(TeamSelectionActivity.class, teams.intent).setup().get();
        TestApp.idle();
        MyTeamsFragment myTeams = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTeamsFragment) {
                myTeams = (MyTeamsFragment) f;
            }
        }
        Taps.tap(myTeams.mRecyclerView, myTeams.mRecyclerView.getChildAt(0));
        myTeams.btnDone.performClick();
        ShadowActivity.IntentForResult squadStart = shadowOf(picker).getNextStartedActivityForResult();
        PlayingSquadActivityNew squad = Robolectric.buildActivity(PlayingSquadActivityNew.class, squadStart.intent).setup().get();
        TestApp.idle();
        Toolbar bar = squad.findViewById(R.id.toolbar);
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        bar.findViewsWithText(title, squad.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the team's name is dark on the navy toolbar", ColorUtils.calculateContrast(((TextView) title.get(0)).getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) >= 4.5);
        Taps.tap(squad.rvPlayers, squad.rvPlayers.getChildAt(0));
        Taps.tap(squad.rvPlayers, squad.rvPlayers.getChildAt(1));
        squad.btnDone.performClick();

        ShadowActivity.IntentForResult captainStart = shadowOf(squad).getNextStartedActivityForResult();
        CaptainSelectionActivity captain = Robolectric.buildActivity(CaptainSelectionActivity.class, captainStart.intent).setup().get();
        TestApp.idle();
        RecyclerView captains = captain.captainFragment.requireView().findViewById(R.id.rvTeams);
        Taps.tap(captains, captains.getChildAt(0));
        TestApp.idle();
        ImageView tick = captains.getChildAt(0).findViewById(R.id.imgSelected);
        assertTrue("the picked captain is not marked", tick.isShown() && tick.getDrawable() != null);
        assertFalse(captains.getChildAt(1).findViewById(R.id.imgSelected).isShown());
        captain.tabLayout.getTabAt(1).select();
        TestApp.idle();
        RecyclerView keepers = captain.keeperFragment.requireView().findViewById(R.id.rvTeams);
        Taps.tap(keepers, keepers.getChildAt(1));
        captain.findViewById(R.id.btnDonePlayingSquad).performClick();

        shadowOf(squad).receiveResult(captainStart.intent, Activity.RESULT_OK, shadowOf(captain).getResultIntent());
        shadowOf(picker).receiveResult(squadStart.intent, Activity.RESULT_OK, shadowOf(squad).getResultIntent());
        shadowOf(form).receiveResult(teams.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestApp.idle();
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the pickers opened above are done with
        }
    }
}
