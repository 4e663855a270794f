package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;

import com.norvirex.norvirex.matches.MatchTeamActivity;

/**
 * Squads of a match opened from the match info tab: "match_id", the team names "team_A" /
 * "team_B" and "position" (0 team A, 1 team B). It is the read-only squad screen of
 * MatchTeamActivity, fed with that screen's extras (team ids are then resolved from the match),
 * opened on the requested team's tab.
 */
public class MatchTeamPlayerActivity extends MatchTeamActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("matchId")) {
            intent.putExtra("matchId", intent.getIntExtra("match_id", 0));
        }
        String teamA = intent.getStringExtra("team_A");
        String teamB = intent.getStringExtra("team_B");
        // The names travel under team_A / team_B here, where MatchTeamActivity expects ids.
        intent.removeExtra("team_A");
        intent.removeExtra("team_B");
        if (teamA != null && !intent.hasExtra("team1")) {
            intent.putExtra("team1", teamA);
        }
        if (teamB != null && !intent.hasExtra("team2")) {
            intent.putExtra("team2", teamB);
        }
        super.onCreate(savedInstanceState);
        final int position = intent.getIntExtra("position", 0);
        if (viewPager != null) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
        }
    }
}
