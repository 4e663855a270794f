/*
 * Walks the auto-schedule path with Robolectric, starting from the organiser menu of tournament
 * 601. The path opens the schedule-type dialog, picks Auto, confirms, picks the first round and
 * fills the auto-schedule form. Each test seeds city 7 in the local database before any screen is
 * built. Pressing Next posts the tournament's ground, where checked, and starts the preview, whose
 * AutoScheduleData extra is read field by field. Separate tests cover The Hundred's overs and
 * balls, and a device time zone west of UTC keeping the chosen weekday; that test restores the
 * default zone in a finally block.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract.CityMaster;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.model.AutoScheduleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

/**
 * Job 30: from the organiser menu of their new tournament the organiser auto-schedules a round: the form is asked for that
 * tournament, starts on the tournament's first day, sends the tournament's ground and the schedule goes to preview,
 * which lists the generated matches.
 */
@RunWith(DeviceRunner.class)
public class AutoScheduleTest {

    /**
     * Fills the form with 20 overs, one weekday, the default start date and a 09:30 start, then
     * checks the ground request, the preview data and the listed matches.
     */
    @Test
    public void filledFormGoesToThePreviewWithTheTournamentGround() throws Exception {
        TestApp.signIn();
        // Seeds city 7 in the local database before any screen is built; the preview data later
        // carries city id 7.
        ContentValues city = new ContentValues();
        city.put(CityMaster.C_PK_CITYID, 7);
        city.put(CityMaster.C_CITYNAME, "Hyderabad");
        NorviRex.database.insert(CityMaster.TABLE, city);
        ApiRecorder api = ApiRecorder.install();
        // the tournament just registered, its organiser menu open as the registration's steps leave it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("tournamentId", 601).putExtra("extra_show_menu", true);
        TournamentMatchesActivity organiser = Robolectric.buildActivity(TournamentMatchesActivity.class, open).setup().get();
        TestApp.idle();
        ((NavigationView) organiser.findViewById(R.id.nav_view_tournament)).getMenu().performIdentifierAction(R.id.nav_tournament_schedule, 0);
        // Runs the main looper so the menu action's pending fragment transaction commits before
        // the dialog is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) organiser.getSupportFragmentManager().findFragmentByTag("schedule_type")).requireView()
                .findViewById(R.id.cardAuto).performClick();
        // Confirms the dialog shown after choosing Auto, which starts the round picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StartMatchSelectionActivity rounds = Robolectric.buildActivity(StartMatchSelectionActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView roundList = rounds.findViewById(R.id.recycle_round);
        // Picks the first round before Next, which starts the auto-schedule form.
        Taps.tap(roundList, roundList.getChildAt(0));
        rounds.findViewById(R.id.btn_next).performClick();
        ScheduleMatchAutoActivity screen = Robolectric.buildActivity(ScheduleMatchAutoActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        // The form data is requested for tournament 601, passed as element 3 of the recorded call.
        assertEquals(601, api.last("getCreateMatchFormData")[3]);
        // the tournament's ground is picked up once the city's grounds are loaded
        assertEquals(1, screen.getSelectedGrounds().size());

        ((TextView) screen.findViewById(R.id.etOvers)).setText("20");
        ((ChipCloud) screen.findViewById(R.id.chipCloud)).getChildAt(5).performClick();   // Saturday
        screen.findViewById(R.id.tvStartDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the date callback write the start date into its
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01-2027", ((TextView) screen.findViewById(R.id.tvStartDate)).getText().toString());
        // The time is fed straight to the screen's callback instead of through a time picker.
        screen.onTimePicked("09:30");
        ((TextView) screen.findViewById(R.id.edtMatchDuration)).setText("170");
        ((TextView) screen.findViewById(R.id.edtBreakTime)).setText("20");
        // Next posts the tournament's ground and city, then starts the preview.
        screen.findViewById(R.id.btnNext).performClick();
        Intent preview = TestApp.nextStartedActivity();

        JsonObject grounds = (JsonObject) api.last("addTournamentGroundAndCity")[2];
        assertEquals(601, grounds.get("tournament_id").getAsInt());
        // The ground sent is the one preselected once the city's grounds were loaded.
        assertEquals(41, grounds.getAsJsonArray("grounds").get(0).getAsJsonObject().get("ground_id").getAsInt());
        assertEquals(ScheduleMatchAutoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        AutoScheduleData data = preview.getParcelableExtra("extra_auto_schedule_data");
        assertEquals(601, data.getTournamentId());
        assertEquals(41, data.getTournamentRoundId());
        // Two teams in the round, matching the two league matches listed below.
        assertEquals(2, data.getTotalTeams());
        assertEquals(20, data.getMatchOvers());
        assertEquals("Limited Overs", data.getMatchType());
        assertEquals("TENNIS", data.getBallType());
        assertEquals(7, data.getCityId());
        // Only one weekday chip was clicked, so one weekday is sent.
        assertEquals(1, data.getWeekDays().size());

        // the preview lists the matches the server generated for the round
        ScheduleMatchAutoPreviewActivity matches = Robolectric.buildActivity(ScheduleMatchAutoPreviewActivity.class, preview).setup().get();
        TestApp.idle();
        // The title carries the count of generated matches: two.
        assertEquals("League Matches(2)", matches.getTitle().toString());
        RecyclerView rows = matches.findViewById(R.id.recyclerViewMatches);
        // getChildCount counts laid-out rows, so both matches must fit on screen.
        assertEquals(2, rows.getChildCount());
        assertEquals("Hyderabad Hawks vs Vizag Vipers", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTeams)).getText().toString());
    }

    /** A round of The Hundred is scheduled with its 20 overs (-1 was sent, as for a match without overs). */
    @Test
    public void theHundredIsScheduledWithItsTwentyOvers() throws Exception {
        TestApp.signIn();
        ContentValues city = new ContentValues();
        city.put(CityMaster.C_PK_CITYID, 7);
        city.put(CityMaster.C_CITYNAME, "Hyderabad");
        NorviRex.database.insert(CityMaster.TABLE, city);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("tournamentId", 601).putExtra("extra_show_menu", true);
        TournamentMatchesActivity organiser = Robolectric.buildActivity(TournamentMatchesActivity.class, open).setup().get();
        TestApp.idle();
        ((NavigationView) organiser.findViewById(R.id.nav_view_tournament)).getMenu().performIdentifierAction(R.id.nav_tournament_schedule, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) organiser.getSupportFragmentManager().findFragmentByTag("schedule_type")).requireView()
                .findViewById(R.id.cardAuto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        StartMatchSelectionActivity rounds = Robolectric.buildActivity(StartMatchSelectionActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView roundList = rounds.findViewById(R.id.recycle_round);
        Taps.tap(roundList, roundList.getChildAt(0));
        rounds.findViewById(R.id.btn_next).performClick();
        ScheduleMatchAutoActivity screen = Robolectric.buildActivity(ScheduleMatchAutoActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        ChipCloud matchTypes = screen.findViewById(R.id.chipCloudMatchType);
        assertEquals("The Hundred", ((TextView) matchTypes.getChildAt(3)).getText().toString());
        // Index 3 of the match-type chips is The Hundred, as the label check just above confirms.
        matchTypes.getChildAt(3).performClick();
        ((ChipCloud) screen.findViewById(R.id.chipCloud)).getChildAt(5).performClick();   // Saturday
        screen.findViewById(R.id.tvStartDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.onTimePicked("09:30");
        ((TextView) screen.findViewById(R.id.edtMatchDuration)).setText("170");
        ((TextView) screen.findViewById(R.id.edtBreakTime)).setText("20");
        screen.findViewById(R.id.btnNext).performClick();
        Intent preview = TestApp.nextStartedActivity();

        AutoScheduleData data = preview.getParcelableExtra("extra_auto_schedule_data");
        assertEquals("The Hundred", data.getMatchType());
        assertEquals(20, data.getMatchOvers());
        // The Hundred is 100 balls, which at 5 balls an over gives the 20 overs checked above: 20
        // × 5 = 100.
        assertEquals(100, data.getMatchBalls());
    }

    @Test
    public void morningStartWestOfUtcKeepsThePickedWeekday() throws Exception {
        // a device five hours behind UTC: a 09:30 start is 14:30 UTC the same day, so Saturday stays Saturday
        TimeZone zone = TimeZone.getDefault();
        // Changes the JVM-wide default zone; the finally block restores the saved zone so other
        // tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            TestApp.signIn();
            ContentValues city = new ContentValues();
            city.put(CityMaster.C_PK_CITYID, 7);
            city.put(CityMaster.C_CITYNAME, "Hyderabad");
            NorviRex.database.insert(CityMaster.TABLE, city);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                    .putExtra("tournamentId", 601).putExtra("extra_show_menu", true);
            TournamentMatchesActivity organiser = Robolectric.buildActivity(TournamentMatchesActivity.class, open).setup().get();
            TestApp.idle();
            ((NavigationView) organiser.findViewById(R.id.nav_view_tournament)).getMenu().performIdentifierAction(R.id.nav_tournament_schedule, 0);
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) organiser.getSupportFragmentManager().findFragmentByTag("schedule_type")).requireView()
                    .findViewById(R.id.cardAuto).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
            StartMatchSelectionActivity rounds = Robolectric.buildActivity(StartMatchSelectionActivity.class, TestApp.nextStartedActivity()).setup().get();
            TestApp.idle();
            RecyclerView roundList = rounds.findViewById(R.id.recycle_round);
            Taps.tap(roundList, roundList.getChildAt(0));
            rounds.findViewById(R.id.btn_next).performClick();
            ScheduleMatchAutoActivity screen = Robolectric.buildActivity(ScheduleMatchAutoActivity.class, TestApp.nextStartedActivity()).setup().get();
            TestApp.idle();

            ((TextView) screen.findViewById(R.id.etOvers)).setText("20");
            ((ChipCloud) screen.findViewById(R.id.chipCloud)).getChildAt(5).performClick();   // Saturday
            screen.findViewById(R.id.tvStartDate).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.onTimePicked("09:30");
            ((TextView) screen.findViewById(R.id.edtMatchDuration)).setText("170");
            ((TextView) screen.findViewById(R.id.edtBreakTime)).setText("20");
            screen.findViewById(R.id.btnNext).performClick();
            Intent preview = TestApp.nextStartedActivity();

            AutoScheduleData data = preview.getParcelableExtra("extra_auto_schedule_data");
            assertEquals(1, data.getWeekDays().size());
            // The weekday sent is 5, the same index as the chip clicked, so the shift to UTC did
            // not move it to another day.
            assertEquals(5, (int) data.getWeekDays().get(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
