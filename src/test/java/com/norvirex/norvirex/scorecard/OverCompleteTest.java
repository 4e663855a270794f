/*
 * Tests the over-complete flow on the scoring screen after six balls. Each test opens the scoring
 * screen for a match set up just after the toss, then presses the run button six times. The first
 * test follows the over-complete popup's start-next-over button to the player picker that is
 * opened for a result. The second test reaches into the popup's ball-chip adapter to check that a
 * new list of balls replaces the old one.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.matches.TeamPlayerActivity;

import com.norvirex.norvirex.model.BallTypeText;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** The sixth legal ball ends the over: the batsmen change ends and the next bowler is picked without the one who just bowled; the over's ball chips take a new list of balls. */
@RunWith(DeviceRunner.class)
public class OverCompleteTest {

    @Test
    public void overEndsWithChangeOfEndsAndAnotherBowler() throws Exception {
        TestApp.signIn();
        // The intent from ScoringMatch.afterToss() is the launch intent, and setup() runs the
        // activity through to resumed before any button is pressed.
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        // Six presses make six legal balls, which is exactly one over, so the over-complete
        // handling runs on the last press.
        for (int i = 0; i < 6; i++) {
            screen.findViewById(R.id.btnScRun0).performClick();
        }
        // Runs the pending main-thread work so the over-end changes reach the views and the popup
        // fragment is attached before the checks.
        TestApp.idle();
        assertEquals("Nair *", ((TextView) screen.findViewById(R.id.tvScStriker)).getText().toString());
        // The bowler line falls back to the select-bowler prompt, so no bowler is carried into the
        // new over until one is picked.
        assertEquals(screen.getString(R.string.scoring_select_bowler), ((TextView) screen.findViewById(R.id.tvScBowler)).getText().toString());

        DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("over_complete");
        // The button lives in the popup's own view from the library module's R, so it is looked up
        // through requireView(), which throws if the dialog has no view yet.
        popup.requireView().findViewById(com.norvirex.andhra.R.id.btnStartNextOver).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(TeamPlayerActivity.class.getName(), picker.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a missing team extra fails the check instead of
        // passing quietly.
        assertEquals(ScoringMatch.TIGERS, picker.getIntExtra("teamId", 0));
        // The bowler's player id must be passed as the one to leave out, so he cannot bowl two
        // overs in a row.
        assertEquals(2001, picker.getIntExtra("exclude_player_id", 0));       // Kumar bowled the over
    }

    /** The over-complete card's ball chips, handed a new list of balls, show that list (they kept showing the over's first list). */
    @Test
    public void overBallChipsShowANewListOfBalls() throws Exception {
        TestApp.signIn();
        MatchScoreCardActivity screen = Robolectric.buildActivity(MatchScoreCardActivity.class, ScoringMatch.afterToss()).setup().get();
        for (int i = 0; i < 6; i++) {
            screen.findViewById(R.id.btnScRun0).performClick();
        }
        TestApp.idle();
        OverCompleteFragment popup = (OverCompleteFragment) screen.getSupportFragmentManager().findFragmentByTag("over_complete");
        // The cast needs the chips to be driven by this adapter type; after one over it holds one
        // chip per ball, which gives six.
        ScoreCardGridButtonAdapter chips = (ScoreCardGridButtonAdapter) popup.recyclerviewBalls.getAdapter();
        assertEquals(6, chips.getItemCount());

        BallTypeText four = new BallTypeText();
        four.setType("four");
        four.setText("4");
        BallTypeText one = new BallTypeText();
        one.setType("run");
        one.setText("1");
        // Hands the adapter a two-item list so the test can check that the list is swapped in, not
        // appended to the six chips already there.
        chips.addGridButtons(Arrays.asList(four, one));
        // Lets the RecyclerView lay out again, so that getChildAt(0) is bound to the new first
        // item and not to a stale row.
        TestApp.idle();
        assertEquals(2, chips.getItemCount());
        assertEquals("4", ((TextView) popup.recyclerviewBalls.getChildAt(0).findViewById(R.id.scoredcard_item_text_view)).getText().toString());
    }
}
