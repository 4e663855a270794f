package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract.CityMaster;
import com.norvirex.norvirex.model.AutoScheduleData;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: the organiser fills in the auto-schedule form of a round; the tournament's ground is sent and the schedule goes to preview. */
@RunWith(DeviceRunner.class)
public class AutoScheduleTest {

    @Test
    public void filledFormGoesToThePreviewWithTheTournamentGround() throws Exception {
        TestApp.signIn();
        ContentValues city = new ContentValues();
        city.put(CityMaster.C_PK_CITYID, 5);
        city.put(CityMaster.C_CITYNAME, "Pune");
        NorviRex.database.insert(CityMaster.TABLE, city);
        ApiRecorder api = ApiRecorder.install();
        TournamentModel tournament = new TournamentModel(new JSONObject("{\"tournament_id\": 502, \"name\": \"Krishna Valley Cup\","
                + " \"city_id\": \"5\", \"city_name\": \"Pune\", \"ball_type\": \"TENNIS\", \"pitch_type\": 1,"
                + " \"from_date\": \"2027-01-05T00:00:00+0000\", \"to_date\": \"2027-01-15T00:00:00\","
                + " \"grounds\": \"[{\\\"ground_name\\\": \\\"Nehru Stadium\\\"}]\"}"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScheduleMatchAutoActivity.class)
                .putExtra("tournament_id", 502).putExtra("tournament_round_id", 41)
                .putExtra("extra_tournament_round_name", "League Matches").putExtra("teams", 6)
                .putExtra("extra_tournament_data", tournament).putExtra("extra_tournament_rounds", new ArrayList<Round>());
        ScheduleMatchAutoActivity screen = Robolectric.buildActivity(ScheduleMatchAutoActivity.class, open).setup().get();
        TestApp.idle();
        // the tournament's ground is picked up once the city's grounds are loaded
        assertEquals(1, screen.getSelectedGrounds().size());

        ((TextView) screen.findViewById(R.id.etOvers)).setText("20");
        ((ChipCloud) screen.findViewById(R.id.chipCloud)).getChildAt(5).performClick();   // Saturday
        screen.onDatePicked("09-01-2027");
        screen.onTimePicked("09:30");
        ((TextView) screen.findViewById(R.id.edtMatchDuration)).setText("170");
        ((TextView) screen.findViewById(R.id.edtBreakTime)).setText("20");
        screen.findViewById(R.id.btnNext).performClick();
        Intent preview = TestApp.nextStartedActivity();

        JsonObject grounds = (JsonObject) api.last("addTournamentGroundAndCity")[2];
        assertEquals(502, grounds.get("tournament_id").getAsInt());
        assertEquals(41, grounds.getAsJsonArray("grounds").get(0).getAsJsonObject().get("ground_id").getAsInt());
        assertEquals(ScheduleMatchAutoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        AutoScheduleData data = preview.getParcelableExtra("extra_auto_schedule_data");
        assertEquals(502, data.getTournamentId());
        assertEquals(41, data.getTournamentRoundId());
        assertEquals(6, data.getTotalTeams());
        assertEquals(20, data.getMatchOvers());
        assertEquals("Limited Overs", data.getMatchType());
        assertEquals("TENNIS", data.getBallType());
        assertEquals(5, data.getCityId());
        assertEquals(1, data.getWeekDays().size());
    }
}
