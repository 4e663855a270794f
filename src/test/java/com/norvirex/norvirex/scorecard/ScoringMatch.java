package com.norvirex.norvirex.scorecard;

import android.content.ContentValues;
import android.content.Intent;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.database.NorviRexDbOperations;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

/**
 * A 2-over match stored on the device as the toss leaves it (the players and squads, as a real start stores them:
 * Lions bat first: Sharma, Nair, Rao; Tigers bowl: Kumar, Das, Iyer, bowling style 2), and the intent StartInningsActivity opens the scoring screen with.
 */
final class ScoringMatch {
    static final int MATCH = 901;     // the id the server's create-match gives a new match, which the home's live list shows
    static final int LIONS = 11;
    static final int TIGERS = 22;

    private ScoringMatch() {
    }

    static Intent afterToss() {
        NorviRexDbOperations db = NorviRex.database;
        Team lions = new Team(LIONS, "Lions");
        Team tigers = new Team(TIGERS, "Tigers");
        String now = "2026-12-14 10:00:00";
        Match match = db.insertNewMatch(MATCH, "Limited Overs", "Tennis", "Rough", "2", 1, 1, now, TestApp.USER_ID, now,
                1, lions, tigers, 0, 0, 1, 0, 0, 0, 0);
        squad(db, LIONS, 1001, "Sharma");
        squad(db, LIONS, 1002, "Nair");
        squad(db, LIONS, 1003, "Rao");
        squad(db, TIGERS, 2001, "Kumar");
        squad(db, TIGERS, 2002, "Das");
        squad(db, TIGERS, 2003, "Iyer");
        MatchScore bat = db.insertMatchScore(score(LIONS, 1));
        MatchScore bowl = db.insertMatchScore(score(TIGERS, 2));
        return new Intent(NorviRex.getApp(), MatchScoreCardActivity.class)
                .putExtra("match", match).putExtra("team_A", lions).putExtra("team_B", tigers)
                .putExtra("bat_match_detail", bat).putExtra("bowl_match_detail", bowl)
                .putExtra("striker", player(1001)).putExtra("non_striker", player(1002))
                .putExtra("select_bowler", player(2001));
    }

    /** A player of the match's squads, as the pickers hand him back. */
    static Player player(int id) {
        for (int team : new int[]{LIONS, TIGERS}) {
            for (Player player : NorviRex.database.getPlayersFromTeamPlayingSquadWithSub(team, MATCH, null, false)) {
                if (player.getPkPlayerId() == id) {
                    return player;
                }
            }
        }
        return null;
    }

    private static MatchScore score(int teamId, int inning) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(MATCH);
        score.setFkTeamId(teamId);
        score.setInning(inning);
        score.setOversPlayed("0");
        return score;
    }

    private static void squad(NorviRexDbOperations db, int teamId, int id, String name) {
        ContentValues squad = new ContentValues();
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, MATCH);
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, id);
        squad.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, name);
        squad.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, id == 2002 ? 1 : 0);
        db.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, squad);
        ContentValues user = new ContentValues();
        user.put(NorviRexContract.UserMaster.C_PK_USERID, id);
        user.put(NorviRexContract.UserMaster.C_NAME, name);
        user.put(NorviRexContract.UserMaster.C_FK_BOWLINGTYPEID, teamId == TIGERS ? 2 : 0);
        db.insert(NorviRexContract.UserMaster.TABLE, user);
    }
}
