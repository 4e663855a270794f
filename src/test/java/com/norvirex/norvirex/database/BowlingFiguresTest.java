/*
 * Checks that the bowling card rebuilt from stored ball rows credits each bowler correctly. The
 * test stores two overs through the ball helper, asks the database to generate the bowling figures
 * for innings 1, then reads the card back. It compares each bowler's overs, runs, maidens,
 * wickets, wides and economy. generateMatchPlayerBowl runs before getInningBowling, so the card is
 * read only after the figures are built from the balls.
 */
package com.norvirex.norvirex.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.database.NorviRexContract.BallByBallStatistic;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 21: the bowling card is rebuilt from the stored balls: byes are not the bowler's, wides are, run outs are no wickets of his. */
@RunWith(DeviceRunner.class)
public class BowlingFiguresTest {
    /**
     * Balls are stored under the batting team BAT, while the card is read under the bowling team
     * BOWL; KUMAR and DAS are the two bowlers' player ids.
     */
    private static final int MATCH = 9;
    private static final int BAT = 11;
    private static final int BOWL = 22;
    private static final int KUMAR = 2001;
    private static final int DAS = 2002;
    private NorviRexDbOperations db;

    /**
     * Stores one ball of innings 1 for the batting team. The out flag is derived from dismissType,
     * so any positive dismissal type marks the ball out and 0 leaves it not out.
     */
    private void ball(int bowler, int over, int run, int extraTypeId, int extraTypeRun, int extraRun, int legal, int boundary,
                      int dismissType) {
        ContentValues cv = new ContentValues();
        cv.put(BallByBallStatistic.C_FK_MATCHID, MATCH);
        cv.put(BallByBallStatistic.C_FK_TEAMID, BAT);
        cv.put(BallByBallStatistic.C_INNING, 1);
        cv.put(BallByBallStatistic.C_FK_BOWLER_PLAYERID, bowler);
        cv.put(BallByBallStatistic.C_CURRENTOVER, over);
        cv.put(BallByBallStatistic.C_RUN, run);
        cv.put(BallByBallStatistic.C_FK_EXTRATYPEID, extraTypeId);
        cv.put(BallByBallStatistic.C_EXTRATYPERUN, extraTypeRun);
        cv.put(BallByBallStatistic.C_EXTRARUN, extraRun);
        cv.put(BallByBallStatistic.C_ISCOUNTBALL, legal);
        cv.put(BallByBallStatistic.C_ISBOUNDARY, boundary);
        cv.put(BallByBallStatistic.C_ISOUT, dismissType > 0 ? 1 : 0);
        cv.put(BallByBallStatistic.C_FK_DISMISS_TYPEID, dismissType);
        db.insert(BallByBallStatistic.TABLE, cv);
    }

    @Test
    public void maidensWicketsAndRunsConcededComeFromTheBalls() {
        db = NorviRex.database;
        db.insertNewMatch(MATCH, "Limited Overs", "Tennis", "Rough", "5", 1, 1, "2026-12-14 10:00:00", 101,
                "2026-12-14 10:00:00", 1, new Team(BAT, "Lions"), new Team(BOWL, "Tigers"), 0, 0, 1, 0, 0, 0, 0);
        // Kumar's over: four byes and a bowled among dots
        ball(KUMAR, 0, 0, 0, 0, 0, 1, 0, 0);
        ball(KUMAR, 0, 0, 0, 0, 0, 1, 0, 0);
        ball(KUMAR, 0, 0, 4, 0, 4, 1, 1, 0);        // extra type ids as EditBallActivity has them: 4 bye, 1 wide
        ball(KUMAR, 0, 0, 0, 0, 0, 1, 0, 0);
        ball(KUMAR, 0, 0, 0, 0, 0, 1, 0, 1);
        ball(KUMAR, 0, 0, 0, 0, 0, 1, 0, 0);
        // Das's over: a single, a run out off a completed run, a wide, a four and dots
        ball(DAS, 1, 1, 0, 0, 0, 1, 0, 0);
        ball(DAS, 1, 1, 0, 0, 0, 1, 0, 3);
        ball(DAS, 1, 0, 1, 1, 0, 0, 0, 0);
        ball(DAS, 1, 4, 0, 0, 0, 1, 1, 0);
        ball(DAS, 1, 0, 0, 0, 0, 1, 0, 0);
        ball(DAS, 1, 0, 0, 0, 0, 1, 0, 0);
        ball(DAS, 1, 0, 0, 0, 0, 1, 0, 0);

        // This runs before the card is read, because the card comes from the figures generated
        // here from the stored balls.
        db.generateMatchPlayerBowl(MATCH, 1);
        ArrayList<InningBowlingDetail> card = db.getInningBowling(BOWL, MATCH, 1);
        // The card lists Kumar first and Das second, the order in which their overs were bowled.
        assertEquals(2, card.size());
        // Kumar bowls six legal balls, one over. The four byes are extras not charged to him, so
        // he concedes 0 runs, bowls a maiden and takes the bowled wicket.
        InningBowlingDetail kumar = card.get(0);
        assertEquals(KUMAR, kumar.getPlyearId());
        assertEquals("1", kumar.getTotalOver());
        assertEquals(0, kumar.getTotalRun());
        assertEquals(1, kumar.getMaiden());
        assertEquals(1, kumar.getTotalWkt());
        // Das concedes 1 + 1 + 4 off the bat plus the one-run wide, 7 in all. The wide is not a
        // legal ball, so six legal balls out of seven still make one over, and his economy is 7 /
        // 1 = 7.0. The run out earns him no wicket.
        InningBowlingDetail das = card.get(1);
        assertEquals("1", das.getTotalOver());
        assertEquals(7, das.getTotalRun());
        assertEquals(0, das.getMaiden());
        assertEquals(0, das.getTotalWkt());
        assertEquals(1, das.getExtraTypeRunWide());
        assertEquals(7f, das.getEconomy(), 0.001f);
    }
}
