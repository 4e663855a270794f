package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 33: the all-tournaments tab lists the server's tournaments, a filter reloads it for a city, and a row opens the tournament. */
@RunWith(RobolectricTestRunner.class)
public class TournamentListTest {

    @Test
    public void allTournamentsAreListedFilteredAndOpened() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TournamentActivity.class).putExtra("position", 1);
        TournamentActivity screen = Robolectric.buildActivity(TournamentActivity.class, start).setup().get();
        TestApp.idle();
        TournamentFragment tab = (TournamentFragment) screen.pagerAdapter.getFragment(1);

        RecyclerView list = tab.getView().findViewById(R.id.recycle_tournament);
        assertEquals(2, tab.adapter.getData().size());
        TextView name = list.getChildAt(0).findViewById(R.id.txt_name);
        assertEquals("Deccan Premier League", name.getText().toString());

        tab.setFilterData("Hyderabad", "LEATHER", "2026", null, null);
        TestApp.idle();
        Object[] request = api.last("getTournament");
        assertEquals("LEATHER", request[2]);
        assertEquals("Hyderabad", request[3]);
        assertEquals("2026", request[4]);

        Taps.tap(list, list.getChildAt(1));
        Intent open = TestApp.nextStartedActivity();
        assertEquals(TournamentMatchesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(502, open.getIntExtra("tournamentId", 0));
        assertEquals("Krishna Valley Cup", open.getStringExtra("title"));
    }
}
