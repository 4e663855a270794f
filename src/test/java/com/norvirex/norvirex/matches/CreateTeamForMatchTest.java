/*
 * Drives the team picker opened from the start-match flow through Robolectric, with a signed-in
 * test session and an API recorder, along three paths: creating a new team and opening its
 * profile, sending a name that has similar teams through the similar-teams list to the playing
 * squad, and uploading a logo picked from the gallery. Each test first puts Pune into the city
 * table under id 5, which is the cityId the create request is expected to carry. Fragments are
 * found by class in the picker's fragment manager. Started activities are read back from their
 * intents, and results are passed between activities by hand.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.SimilarTeamsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.MultipartBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 17: the start-match team picker lists my teams; a new team is named and placed in a city, created on the server and stored. */
@RunWith(DeviceRunner.class)
public class CreateTeamForMatchTest {

    @Test
    public void newTeamIsCreatedStoredAndOpened() throws Exception {
        TestApp.signIn();
        // The recorder is installed before any screen is built, so every request the screens send
        // can be read back later with api.last and its arguments checked.
        ApiRecorder api = ApiRecorder.install();
        ContentValues pune = new ContentValues();
        pune.put(NorviRexContract.CityMaster.C_PK_CITYID, 5);
        pune.put(NorviRexContract.CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, pune);

        // FromStartMatch set to true opens the picker the way the start-match form does.
        TeamSelectionActivity picker = Robolectric.buildActivity(TeamSelectionActivity.class,
                new Intent().putExtra("FromStartMatch", true)).setup().get();
        TestApp.idle();
        AddOrSearchTeamFragment search = null;
        MyTeamsFragment myTeams = null;
        // Fragments are matched by class. If one is not attached, its variable stays null and the
        // first use below fails the test with a NullPointerException.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddOrSearchTeamFragment) {
                search = (AddOrSearchTeamFragment) f;
            } else if (f instanceof MyTeamsFragment) {
                myTeams = (MyTeamsFragment) f;
            }
        }
        // the first tab lists the teams the server has for the player
        for (int i = 0; i < 10 && myTeams.mRecyclerView.getAdapter() == null; i++) {
            // The list gets its adapter only after pending work runs, so this polls up to ten
            // idles. If it is still null after that, getData below throws.
            TestApp.idle();
        }
        // The adapter is cast to BaseQuickAdapter to reach its data list. The test expects two
        // rows, with Tigers second.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) myTeams.mRecyclerView.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals("Tigers", ((Team) rows.get(1)).getName());
        android.view.View form = search.getView();
        // The add-new-team button is pressed before typing, so name and city go into the same form
        // view that btnAdd then submits.
        form.findViewById(R.id.btnAddNewTeam).performClick();
        ((TextView) form.findViewById(R.id.etSearchName)).setText("Pune Strikers");
        ((TextView) form.findViewById(R.id.atCityTown)).setText("Pune");
        form.findViewById(R.id.btnAdd).performClick();

        // The submit is expected to start the new team's profile as the next activity.
        Intent profile = TestApp.nextStartedActivity();
        assertEquals(TeamProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The created team is sent as a Parcelable Team under the key team_name, not as a plain
        // string.
        assertEquals("Pune Strikers", ((Team) profile.getParcelableExtra("team_name")).getName());
        // The body is compared as exact JSON, so field order and the ids sent as strings ("5",
        // "0") must match.
        assertEquals("{\"teamName\":\"Pune Strikers\",\"cityId\":\"5\",\"tournamentId\":\"0\"}",
                new Gson().toJson(api.last("addTeam")[2]));
        // Besides the server call, the team must be stored locally. getTeams(77) reads it back by
        // that id.
        Team stored = NorviRex.database.getTeams(77);
        assertEquals("Pune Strikers", stored.getName());
        // The profile is built from the intent the picker started, so it gets the same extras.
        TeamProfileActivity opened = Robolectric.buildActivity(TeamProfileActivity.class, profile).setup().get();
        Toolbar bar = opened.findViewById(R.id.toolbar);
        java.util.ArrayList<View> title = new java.util.ArrayList<>();
        // The title view is found by its text inside the toolbar.
        bar.findViewsWithText(title, "Pune Strikers", View.FIND_VIEWS_WITH_TEXT);
        // 4.5 is the WCAG minimum contrast ratio for normal text. The background has to be a
        // ColorDrawable, or the cast throws.
        assertTrue("the team's name is dark on the navy toolbar", ColorUtils.calculateContrast(((TextView) title.get(0)).getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) >= 4.5);

        // on the Add tab, a name that has similar teams lists them first (nothing ran the check); my Lions is picked for its squad
        AddTeamFragmentKt add = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTeamFragmentKt) {
                add = (AddTeamFragmentKt) f;
            }
        }
        ((TextView) add.requireView().findViewById(R.id.etSearchName)).setText("Lions");
        ((TextView) add.requireView().findViewById(R.id.atCityTown)).setText("Pune");
        // Submitting a name that has similar teams starts SimilarTeamsActivity instead of creating
        // a team.
        add.requireView().findViewById(R.id.btnAdd).performClick();
        Intent similar = TestApp.nextStartedActivity();
        assertEquals(SimilarTeamsActivity.class.getName(), similar.getComponent().getClassName());
        SimilarTeamsActivity similarTeams = Robolectric.buildActivity(SimilarTeamsActivity.class, similar).setup().get();
        TestApp.idle();
        RecyclerView teams = similarTeams.findViewById(R.id.rvList);
        Taps.tap(teams, teams.getChildAt(1));     // below the list's note
        // Robolectric does not pass results between separately built activities, so the similar
        // screen's result code and intent are handed to the picker by hand. The picker then starts
        // the squad screen.
        shadowOf(picker).receiveResult(similar, shadowOf(similarTeams).getResultCode(), shadowOf(similarTeams).getResultIntent());
        Intent squad = TestApp.nextStartedActivity();
        assertEquals(PlayingSquadActivityNew.class.getName(), squad.getComponent().getClassName());
        // 11 is the id of the Lions team picked from the list.
        assertEquals(11, ((Team) squad.getParcelableExtra("selected_team_name")).getPk_teamID());
    }

    /** On the similar-teams list, a team's members link shows its whole roster, also the players after me. */
    @Test
    public void similarTeamMembersShowTheWholeRoster() throws Exception {
        TestApp.signIn();
        ApiRecorder.install();
        ContentValues pune = new ContentValues();
        pune.put(NorviRexContract.CityMaster.C_PK_CITYID, 5);
        pune.put(NorviRexContract.CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, pune);
        TeamSelectionActivity picker = Robolectric.buildActivity(TeamSelectionActivity.class,
                new Intent().putExtra("FromStartMatch", true)).setup().get();
        TestApp.idle();
        AddTeamFragmentKt add = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddTeamFragmentKt) {
                add = (AddTeamFragmentKt) f;
            }
        }
        ((TextView) add.requireView().findViewById(R.id.etSearchName)).setText("Lions");
        ((TextView) add.requireView().findViewById(R.id.atCityTown)).setText("Pune");
        // This is the same Lions submit as in the first test, and it opens the similar-teams list.
        add.requireView().findViewById(R.id.btnAdd).performClick();
        SimilarTeamsActivity similarTeams = Robolectric.buildActivity(SimilarTeamsActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView teams = similarTeams.findViewById(R.id.rvList);
        Taps.tap(teams, teams.getChildAt(1).findViewById(R.id.tvMembers));     // Lions: Test Player, Ravi Teja, Suresh Kumar
        TestApp.idle();
        // The roster dialog is looked up by the tag equal to the verify string resource. Under any
        // other tag this returns null.
        DialogFragment roster = (DialogFragment) similarTeams.getSupportFragmentManager().findFragmentByTag(similarTeams.getString(R.string.verify));
        RecyclerView players = roster.getDialog().findViewById(R.id.recyclePlayers);
        // All three Lions members must be in the list, not only those up to the signed-in player.
        assertEquals(3, players.getAdapter().getItemCount());
    }

    /** A new team's logo picked from the phone's gallery, a PNG clear around its badge, is uploaded still clear around it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // bitmaps decoded and drawn as on a device
    public void galleryLogoKeepsItsClearCorners() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ContentValues pune = new ContentValues();
        pune.put(NorviRexContract.CityMaster.C_PK_CITYID, 5);
        pune.put(NorviRexContract.CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, pune);
        // The PNG is written to the public Pictures directory, and DeviceRunner's gallery returns
        // the Uri the picker is answered with.
        File badge = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "strikers.png");
        badge.getParentFile().mkdirs();
        // The disc is centred at 600 with radius 400, so it covers 200 to 1000 on each axis.
        // Corner (0,0) is about 849 from the centre, so it keeps alpha 0.
        Bitmap drawn = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);    // a red disc on a clear square
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(drawn).drawCircle(600, 600, 400, red);
        try (OutputStream out = new FileOutputStream(badge)) {
            // PNG is lossless and keeps the alpha channel. The quality value 100 has no effect for
            // PNG.
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = DeviceRunner.Device.gallery(badge);

        TeamSelectionActivity picker = Robolectric.buildActivity(TeamSelectionActivity.class,
                new Intent().putExtra("FromStartMatch", true)).setup().get();
        TestApp.idle();
        AddOrSearchTeamFragment search = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddOrSearchTeamFragment) {
                search = (AddOrSearchTeamFragment) f;
            }
        }
        View form = search.getView();
        form.findViewById(R.id.btnAddNewTeam).performClick();
        form.findViewById(R.id.imgVTeamProfilePicture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_camera).performClick();     // upload from the device
        // The gallery request is read from the picker activity and answered with RESULT_OK and the
        // picked Uri as its data.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        TestApp.idle();
        ((TextView) form.findViewById(R.id.etSearchName)).setText("Pune Strikers");
        ((TextView) form.findViewById(R.id.atCityTown)).setText("Pune");
        // Name and city are filled after the logo is picked, then the submit creates the team and
        // the logo upload is expected to follow.
        form.findViewById(R.id.btnAdd).performClick();
        TestApp.idle();

        // The last argument of the latest uploadMedia call is the multipart part holding the
        // image. Its body is written into an okio Buffer and decoded back into a bitmap.
        Object[] upload = api.last("uploadMedia");
        Buffer sent = new Buffer();
        ((MultipartBody.Part) upload[upload.length - 1]).body().writeTo(sent);
        Bitmap logo = BitmapFactory.decodeStream(sent.inputStream());
        // An encoding without an alpha channel, such as JPEG, or a logo drawn onto an opaque
        // background would give 255 at this corner instead of 0.
        assertEquals("the logo's clear corner came out opaque", 0, Color.alpha(logo.getPixel(0, 0)));
    }
}
