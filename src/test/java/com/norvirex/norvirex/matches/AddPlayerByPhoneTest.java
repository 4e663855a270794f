/*
 * Robolectric tests drive each way a player is added to a team: by phone number, by search, from
 * the phone's contacts and by national ID. Each test signs in, often installs ApiRecorder before
 * building screens so their server calls are captured, then reads a call's arguments by position
 * with api.last. Screens are chained by hand: the intent one activity started is fetched from its
 * shadow and the next screen's result is fed back with receiveResult, so request codes match.
 * AddressBook answers the contacts query with two fixed people once it is registered under the
 * contacts authority.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.scorecard.ScorePlayerAdapter;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.team.AddPlayerOptionsActivityKt;
import com.norvirex.norvirex.team.AddPlayerViaContactsActivityKt;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 18: a player is found by phone number on the add-player screen and handed back to the team's profile, which adds
 * him to the team, as it adds one picked by search on the add-player options; a player's role is then set on the profile.
 * Players picked from the phone's contacts are listed, picked and sent for the team.
 */
@RunWith(DeviceRunner.class)
public class AddPlayerByPhoneTest {

    @Test
    public void playerFoundByNumberIsReturnedForTheTeam() throws Exception {
        TestApp.signIn();
        // Installed before any activity is built, so the screens' requests are recorded; api.last
        // returns the latest call's arguments, read below by index.
        ApiRecorder api = ApiRecorder.install();
        AddPlayerActivity screen = Robolectric.buildActivity(AddPlayerActivity.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        View add = null;
        // Keeps the last AddPlayerFragment found; if none is attached, add stays null and the
        // setText below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddPlayerFragment) {
                add = f.getView();
            }
        }
        ((TextView) add.findViewById(R.id.edtNumber)).setText("9123456789");
        add.findViewById(R.id.btnFind).performClick();
        TestApp.idle();
        // Index 3 of the recorded call holds the typed number, proving the lookup used it
        // unchanged.
        assertEquals("9123456789", api.last("getPlayerProfileByMobileOrEmail")[3]);
        assertEquals(View.VISIBLE, add.findViewById(R.id.lnrPlayerListView).getVisibility());

        // Add all ends the screen with RESULT_OK and a "player_list" extra, which is later
        // replayed into the team profile.
        add.findViewById(R.id.btnAddAll).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<Player> players = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("player_list");
        assertEquals(1, players.size());
        assertEquals(1004, players.get(0).getPkPlayerId());
        assertEquals("Vikram Patil", players.get(0).getName());

        // A separate profile for the same team 11 receives the result, so the add screen above
        // need not be the one it started.
        TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.btnAddPlayer).performClick();
        // The intent the profile started for its Add button is reused in receiveResult so its
        // request code matches what the profile expects.
        ShadowActivity.IntentForResult adding = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestApp.idle();
        // The profile turns the returned list into the add request; Gson shows playerIds as
        // numbers and teamId as the string "11".
        assertEquals("{\"playerIds\":[1004],\"teamId\":\"11\"}", new Gson().toJson(api.last("addPlayerToTeam")[2]));

        AddPlayerOptionsActivityKt options = Robolectric.buildActivity(AddPlayerOptionsActivityKt.class, adding.intent).setup().get();
        options.findViewById(R.id.edt_tool_search).performClick();           // a player picked by search is added too
        ShadowActivity.IntentForResult searching = shadowOf(options).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searching.intent).setup().get();
        ((TextView) search.findViewById(R.id.edt_tool_search)).setText("Kiran");
        // Real time has to pass for the search's typing delay; 1700 ms is waited before the queued
        // work is run by idle.
        Thread.sleep(1700);                                                   // the search waits for the typing to stop
        TestApp.idle();
        RecyclerView found = search.findViewById(R.id.list_search);
        Taps.tap(found, found.getChildAt(0));
        // Results flow back in order: search to options, then options to profile, each through the
        // intent that receiver started.
        shadowOf(options).receiveResult(searching.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        TestApp.idle();
        assertEquals("{\"playerIds\":[1005],\"teamId\":\"11\"}", new Gson().toJson(api.last("addPlayerToTeam")[2]));

        // Row 1 is tapped, and the same index is read from profile.players below, so list order
        // and adapter order must agree.
        Taps.tap(profile.rvPlayers, profile.rvPlayers.getChildAt(1));      // Ravi Teja
        TestApp.idle();
        // requireView throws if the skill fragment was not shown under the "player_skill" tag.
        View roles = ((PlayerSkillFragment) profile.getSupportFragmentManager().findFragmentByTag("player_skill")).requireView();
        roles.findViewById(R.id.tvCbBowler).performClick();
        roles.findViewById(R.id.btnDone).performClick();
        assertEquals("BOWL", profile.players.get(1).getPlayerSkill());
    }

    /** The phone's address book: two contacts with a number each. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the caller's projection, so any projection works; for {NUMBER,
            // DISPLAY_NAME} the first row is {"9000000011", "Asha Rao"}.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each entry is contact id, display name, number, in that order.
            String[][] people = {{"1", "Asha Rao", "9000000011"}, {"2", "Vikram Patil", "9123456789"}};
            for (String[] person : people) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns other than contact id, name and number get null.
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? person[0]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? person[1]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[2] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write and type operations are never needed by the contacts screen here, so they
         * return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreListedAndPickedForTheTeam() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // Registered and permitted before the screen is built, since it reads contacts while
        // starting; without the permission grant the list would stay empty.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddPlayerViaContactsActivityKt screen = Robolectric.buildActivity(AddPlayerViaContactsActivityKt.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();

        RecyclerView list = screen.findViewById(R.id.recyclerViewContacts);
        // getChildCount counts laid-out rows, so 2 means both contacts were drawn, not merely held
        // by the adapter.
        assertEquals(2, list.getChildCount());                              // the rows are drawn
        assertEquals("Asha Rao", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        Taps.tap(list, list.getChildAt(0));
        assertEquals("Asha Rao", ((TextView) screen.findViewById(R.id.tvSelectedContact)).getText().toString());
        screen.findViewById(R.id.btnAddPlayer).performClick();
        TestApp.idle();
        // The bulk request carries team_id as a number and each contact's mobile and name, unlike
        // the single add's string teamId.
        assertEquals("{\"team_id\":11,\"players\":[{\"mobile\":\"9000000011\",\"name\":\"Asha Rao\"}]}",
                new Gson().toJson(api.last("addPlayerToTeamBulk")[2]));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** With no contacts on the phone the empty state offers Refresh; a contact saved meanwhile is listed after it. */
    @Test
    public void contactSavedAfterAnEmptyListIsShownOnRefresh() throws Exception {
        TestApp.signIn();
        // No address book is registered here, so the first load finds no contacts and shows the
        // empty view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddPlayerViaContactsActivityKt screen = Robolectric.buildActivity(AddPlayerViaContactsActivityKt.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewEmpty).getVisibility());

        // Saved after the first load, so only the Refresh reload can list it.
        DeviceRunner.Device.contact("Asha Rao", "9000000011");
        screen.findViewById(R.id.btnAction).performClick();               // Refresh
        TestApp.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.viewEmpty).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerViewContacts);
        assertEquals(1, list.getChildCount());                              // the row is drawn
        assertEquals("Asha Rao", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    /** In an app that adds players by national ID, the Add tab creates the player with the ID typed for the ID type checked; he joins the match's squad. */
    @Test
    public void playerAddedByNationalIdIsCreatedWithThatId() throws Exception {
        TestApp.signIn();
        YourAppConfig config = new YourAppConfig();                         // the white-label settings the launcher stored
        // With national ID set to 1 the add screen hosts AddPlayerViaNationalIDFragment, which the
        // loop below looks for.
        config.setNationalid(1);
        config.setNationalIdTitleText("National ID");
        NorviRex.getApp().storeYourAppConfig(config);
        ApiRecorder api = ApiRecorder.install();
        // Opened with team 11 and match 612; its Add button starts the add screen for a result.
        TeamPlayerActivity squad = Robolectric.buildActivity(TeamPlayerActivity.class,   // a match's squad picker adds him
                new Intent().putExtra("teamId", 11).putExtra("match_id", 612).putExtra("team_name", "Lions")).setup().get();
        squad.findViewById(R.id.btnAddPlayer).performClick();
        ShadowActivity.IntentForResult adding = shadowOf(squad).getNextStartedActivityForResult();
        // Built from the squad's own started intent, so any extras the squad passes reach the add
        // screen.
        AddPlayerActivity screen = Robolectric.buildActivity(AddPlayerActivity.class, adding.intent).setup().get();
        TestApp.idle();
        View add = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddPlayerViaNationalIDFragment) {
                add = f.getView();
            }
        }
        ((TextView) add.findViewById(R.id.etSearchName)).setText("Arjun Mehta");
        ((TextView) add.findViewById(R.id.etNationalId)).setText("NIC-4471");
        add.findViewById(R.id.btnAdd).performClick();
        TestApp.idle();
        // Converted to a JSON tree so fields are checked by their serialized names, such as
        // registration_id.
        JsonObject sent = new Gson().toJsonTree(api.last("createPlayerViaNationalId")[2]).getAsJsonObject();
        assertEquals("NIC-4471", sent.get("registration_id").getAsString());
        assertEquals(1, sent.get("is_national_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Arjun Mehta", ((Player) shadowOf(screen).getResultIntent().getParcelableExtra("Selected Player")).getName());
        // The squad takes the "Selected Player" result and puts him first in its adapter, which
        // the next line reads at index 0.
        shadowOf(squad).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals("Arjun Mehta", ((ScorePlayerAdapter) squad.mRecyclerView.getAdapter()).getData().get(0).getName());
    }
}
