package com.norvirex.norvirex.scorecardedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.OverBall;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: a completed match's scorecard opens for editing with its overs ball by ball, and a tapped ball opens in the ball editor. */
@RunWith(RobolectricTestRunner.class)
public class EditScorecardTest {

    @Test
    public void oversAreListedAndABallOpensInTheEditor() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        ArrayList<MatchInning> innings = new ArrayList<>();
        innings.add(new MatchInning(new JSONObject("{\"team_id\": 12, \"inning\": 2, \"overs_played\": \"20.0\"}"), "Vizag Vipers"));
        innings.add(new MatchInning(new JSONObject("{\"team_id\": 11, \"inning\": 1, \"overs_played\": \"20.0\"}"), "Hyderabad Hawks"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreboardEditActivityKt.class)
                .putExtra("match_id", 7001).putExtra("match_inning", 1)
                .putExtra("team_A", "Hyderabad Hawks").putExtra("team_B", "Vizag Vipers")
                .putExtra("teamId_A", 11).putExtra("teamId_B", 12)
                .putExtra("extra_match_result", "Hyderabad Hawks won by 4 runs")
                .putExtra("extra_is_live", false).putExtra("extra_match_innings", innings);
        ScoreboardEditActivityKt screen = Robolectric.buildActivity(ScoreboardEditActivityKt.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        assertEquals(7001, api.last("getScorecard")[2]);
        // the first innings' overs come first: team 11, inning 1
        Object[] overs = api.args.get(api.methods.indexOf("getPostMatchScorecardDetail"));
        assertEquals("11", overs[3]);
        assertEquals("1", overs[4]);
        assertEquals("Hyderabad Hawks", ((TextView) screen.findViewById(R.id.tv1stInnTeamName)).getText().toString());
        assertEquals("152/6", ((TextView) screen.findViewById(R.id.tv1stInnScore)).getText().toString());
        RecyclerView oversList = screen.findViewById(R.id.recycle1stInn);
        assertEquals(1, oversList.getAdapter().getItemCount());

        Taps.layOut(oversList);
        View over = oversList.getChildAt(0);
        assertEquals("Kiran Kumar", ((TextView) over.findViewById(R.id.tvBowler)).getText().toString());
        RecyclerView balls = over.findViewById(R.id.recycleBalls);
        Taps.layOut(balls);
        Taps.tap(balls, balls.getChildAt(0));
        Intent editor = TestApp.nextStartedActivity();
        assertEquals(EditBallActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(7001, editor.getIntExtra("match_id", 0));
        OverBall ball = editor.getParcelableExtra("extra_ball_statistics");
        assertEquals("0.1", ball.getBall());
        assertEquals(4, ball.getRun());
        assertTrue(editor.getBooleanExtra("is_edit_score", false));
    }
}
