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
 * A 2-over match stored on the device as the toss leaves it (Lions bat first: Sharma, Nair, Rao;
 * Tigers bowl: Kumar, Das, Iyer), and the intent StartInningsActivity opens the scoring screen with.
 */
final class ScoringMatch {
    static final int MATCH = 501;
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
        player(db, LIONS, 1001, "Sharma");
        player(db, LIONS, 1002, "Nair");
        player(db, LIONS, 1003, "Rao");
        player(db, TIGERS, 2001, "Kumar");
        player(db, TIGERS, 2002, "Das");
        player(db, TIGERS, 2003, "Iyer");
        MatchScore bat = db.insertMatchScore(score(LIONS, 1));
        MatchScore bowl = db.insertMatchScore(score(TIGERS, 2));
        return new Intent(NorviRex.getApp(), MatchScoreCardActivity.class)
                .putExtra("match", match).putExtra("team_A", lions).putExtra("team_B", tigers)
                .putExtra("bat_match_detail", bat).putExtra("bowl_match_detail", bowl)
                .putExtra("striker", db.getPlayerFromID(1001)).putExtra("non_striker", db.getPlayerFromID(1002))
                .putExtra("select_bowler", db.getPlayerFromID(2001));
    }

    private static MatchScore score(int teamId, int inning) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(MATCH);
        score.setFkTeamId(teamId);
        score.setInning(inning);
        score.setOversPlayed("0");
        return score;
    }

    private static void player(NorviRexDbOperations db, int teamId, int id, String name) {
        Player player = new Player();
        player.setPkPlayerId(id);
        player.setName(name);
        db.insert(NorviRexContract.UserMaster.TABLE, player.getContentValue());
        ContentValues squad = new ContentValues();
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, MATCH);
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
        squad.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, id);
        squad.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, name);
        squad.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, id == 2002 ? 1 : 0);
        db.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, squad);
    }
}
