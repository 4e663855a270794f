package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.TeamPlayers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 34: a team's profile shows the server's team header and its members, offers "leave team" to its admin, and leads its admin to becoming a verified team. */
@RunWith(DeviceRunner.class)
public class TeamProfileTest {

    @Test
    public void teamHeaderAndMembersAreShown() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", "301");
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();

        assertEquals("Guntur Strikers", team.tvPlayerName.getText().toString());
        assertEquals("Guntur", team.tvDetail.getText().toString());
        assertEquals(View.GONE, team.ivProTag.getVisibility());    // not verified yet
        assertEquals(1, team.memberRole);
        assertEquals(View.VISIBLE, team.btnLeaveTeam.getVisibility());

        MeamberFragment members = (MeamberFragment) team.pagerAdapter.getFragment(TeamDetailProfileActivity.PAGE_MEMBERS);
        RecyclerView list = members.getView().findViewById(R.id.rvMatches);
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(3, rows.size());
        assertEquals("Ravi Teja", ((TeamPlayers) rows.get(1)).getName());
        assertEquals("Ravi Teja", ((TextView) list.getChildAt(1).findViewById(R.id.tvPlayerName)).getText().toString());

        team.tvVerifiedTeam.performClick();
        Intent verify = TestApp.nextStartedActivity();
        assertEquals(BecomeVerifiedTeamActivityKt.class.getName(), verify.getComponent().getClassName());
        BecomeVerifiedTeamActivityKt verified = Robolectric.buildActivity(BecomeVerifiedTeamActivityKt.class, verify).setup().get();
        TestApp.idle();
        assertEquals("Become a verified team", ((TextView) verified.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals(2, ((RecyclerView) verified.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
