/*
 * Exercises the organiser's tournament registration form. The successful case puts one city into
 * the local city table and opens the form for an association. It checks that the organiser fields
 * are prefilled from the signed-in account, submits a name and a city, and reads the recorded
 * request. The answer then leads through the onboarding steps popup to the new tournament. The
 * second case types a city with no row in that table and checks that validation stops the form
 * before any call is made.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract.CityMaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 27: an organiser fills in the tournament's name and city, the registration is sent with their contact and association, and the onboarding steps it answers lead to the new tournament with its organiser menu. */
@RunWith(DeviceRunner.class)
public class TournamentRegistrationTest {

    @Test
    public void tournamentIsRegisteredForTheChosenCity() throws Exception {
        TestApp.signIn();
        // The city row is written to the database the form reads, and the request's city_id of 7
        // can only come from this row, because the city field holds a name.
        ContentValues city = new ContentValues();
        city.put(CityMaster.C_PK_CITYID, 7);
        city.put(CityMaster.C_CITYNAME, "Hyderabad");
        NorviRex.database.insert(CityMaster.TABLE, city);
        ApiRecorder api = ApiRecorder.install();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentRegistrationActivity.class).putExtra("association_id", "12");
        TournamentRegistrationActivity screen = Robolectric.buildActivity(TournamentRegistrationActivity.class, open).setup().get();
        // the organiser is the signed-in player
        assertEquals("Test Player", ((TextView) screen.findViewById(R.id.etOrganizerName)).getText().toString());
        assertEquals("9876543210", ((TextView) screen.findViewById(R.id.etOrganizerNumber)).getText().toString());
        ((TextView) screen.findViewById(R.id.etTournamentName)).setText("Charminar Cup ");
        ((TextView) screen.findViewById(R.id.atTournamentCity)).setText("hyderabad");
        // The city was typed as hyderabad while the table holds Hyderabad, so the lookup that
        // yields city_id 7 must ignore case.
        screen.findViewById(R.id.btnRegisterTournament).performClick();
        TestApp.idle();

        JsonObject request = (JsonObject) api.last("tournamentRegistration")[2];
        // The name was typed with a trailing space, so this checks that it is trimmed before
        // sending.
        assertEquals("Charminar Cup", request.get("tournament_name").getAsString());
        assertEquals(7, request.get("city_id").getAsInt());
        assertEquals("Test Player", request.get("organizer_name").getAsString());
        assertEquals("9876543210", request.get("organizer_mobile").getAsString());
        assertEquals("+91", request.get("country_code").getAsString());
        // The association id arrives as the string extra "12" and must be sent as the number 12.
        assertEquals(12, request.get("association_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // The registration's answer both finishes the form with RESULT_OK and starts the steps
        // popup; the three listed steps and the tournament id 601 come from that answer as the
        // test server gives it.
        Intent steps = TestApp.nextStartedActivity();
        assertEquals(TournamentStepsPopupActivityKt.class.getName(), steps.getComponent().getClassName());
        TournamentStepsPopupActivityKt popup = Robolectric.buildActivity(TournamentStepsPopupActivityKt.class, steps).setup().get();
        // it lists the steps that the registration answer carries
        RecyclerView stepList = popup.findViewById(R.id.rvPopupData);
        assertEquals(3, stepList.getAdapter().getItemCount());
        popup.findViewById(R.id.btnStart).performClick();
        Intent tournament = TestApp.nextStartedActivity();
        assertEquals(TournamentMatchesActivity.class.getName(), tournament.getComponent().getClassName());
        assertEquals(601, tournament.getIntExtra("tournamentId", 0));
        // extra_show_menu set to true opens the new tournament with the organiser's menu.
        assertTrue(tournament.getBooleanExtra("extra_show_menu", false));
    }

    /** A city the app does not know stops the form at the city field, and nothing is sent. */
    @Test
    public void unknownCityIsRefused() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // No city is inserted in this case, so the typed name finds no matching row.
        TournamentRegistrationActivity screen = Robolectric.buildActivity(TournamentRegistrationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.etTournamentName)).setText("Charminar Cup");
        ((TextView) screen.findViewById(R.id.atTournamentCity)).setText("Atlantis");
        screen.findViewById(R.id.btnRegisterTournament).performClick();
        TestApp.idle();

        TextInputLayout cityField = screen.findViewById(R.id.ilTournamentCity);
        assertEquals(screen.getString(R.string.error_valid_city), String.valueOf(cityField.getError()));
        // api.methods holds the name of every recorded call, so the absence of
        // tournamentRegistration shows that validation stopped the form before the request.
        assertFalse(api.methods.contains("tournamentRegistration"));
        assertFalse(screen.isFinishing());
    }
}
