package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.team.AddPlayerOptionsActivityKt;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 18: a player is found by phone number on the add-player screen and handed back to the team's profile, which adds
 * him to the team, as it adds one picked by search on the add-player options; a player's role is then set on the profile.
 */
@RunWith(DeviceRunner.class)
public class AddPlayerByPhoneTest {

    @Test
    public void playerFoundByNumberIsReturnedForTheTeam() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        AddPlayerActivity screen = Robolectric.buildActivity(AddPlayerActivity.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        View add = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddPlayerFragment) {
                add = f.getView();
            }
        }
        ((TextView) add.findViewById(R.id.edtNumber)).setText("9123456789");
        add.findViewById(R.id.btnFind).performClick();
        TestApp.idle();
        assertEquals("9123456789", api.last("getPlayerProfileByMobileOrEmail")[3]);
        assertEquals(View.VISIBLE, add.findViewById(R.id.lnrPlayerListView).getVisibility());

        add.findViewById(R.id.btnAddAll).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<Player> players = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("player_list");
        assertEquals(1, players.size());
        assertEquals(1004, players.get(0).getPkPlayerId());
        assertEquals("Vikram Patil", players.get(0).getName());

        TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.btnAddPlayer).performClick();
        ShadowActivity.IntentForResult adding = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestApp.idle();
        assertEquals("{\"playerIds\":[1004],\"teamId\":\"11\"}", new Gson().toJson(api.last("addPlayerToTeam")[2]));

        AddPlayerOptionsActivityKt options = Robolectric.buildActivity(AddPlayerOptionsActivityKt.class, adding.intent).setup().get();
        options.findViewById(R.id.edt_tool_search).performClick();           // a player picked by search is added too
        ShadowActivity.IntentForResult searching = shadowOf(options).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searching.intent).setup().get();
        ((TextView) search.findViewById(R.id.edt_tool_search)).setText("Kiran");
        Thread.sleep(1700);                                                   // the search waits for the typing to stop
        TestApp.idle();
        RecyclerView found = search.findViewById(R.id.list_search);
        Taps.tap(found, found.getChildAt(0));
        shadowOf(options).receiveResult(searching.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        TestApp.idle();
        assertEquals("{\"playerIds\":[1005],\"teamId\":\"11\"}", new Gson().toJson(api.last("addPlayerToTeam")[2]));

        Taps.tap(profile.rvPlayers, profile.rvPlayers.getChildAt(1));      // Ravi Teja
        TestApp.idle();
        View roles = ((PlayerSkillFragment) profile.getSupportFragmentManager().findFragmentByTag("player_skill")).requireView();
        roles.findViewById(R.id.tvCbBowler).performClick();
        roles.findViewById(R.id.btnDone).performClick();
        assertEquals("BOWL", profile.players.get(1).getPlayerSkill());
    }
}
