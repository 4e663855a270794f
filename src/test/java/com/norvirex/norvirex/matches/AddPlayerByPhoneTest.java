package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a player is found by phone number on the add-player screen and handed back to be added to the team. */
@RunWith(RobolectricTestRunner.class)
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
    }
}
