/*
 * Checks that the innings score is recounted from ball rows stored one at a time. Each test
 * inserts balls, then score() asks the database to recount innings 1 and reads the score back. The
 * second test also deletes the last ball and recounts, showing that its runs and its ball drop out
 * of the totals.
 */
package com.norvirex.norvirex.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.database.NorviRexContract.BallByBallStatistic;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 21: the innings score is recounted from the balls stored one by one, and an undone ball leaves it. */
@RunWith(DeviceRunner.class)
public class ScoringDatabaseTest {
    private static final int MATCH = 7;
    private static final int TEAM = 3;
    private NorviRexDbOperations db;

    /**
     * Runs before each test and creates the innings-1 score row for MATCH and TEAM that the stored
     * balls and the recount share.
     */
    @Before
    public void innings() {
        db = NorviRex.database;
        ContentValues score = new ContentValues();
        score.put(NorviRexContract.MatchScore.C_FK_MATCHID, MATCH);
        score.put(NorviRexContract.MatchScore.C_FK_TEAMID, TEAM);
        score.put(NorviRexContract.MatchScore.C_INNING, 1);
        db.insert(NorviRexContract.MatchScore.TABLE, score);
    }

    /**
     * Stores one ball of innings 1 and returns the result of insert. The second test compares that
     * value with the id of the last ball.
     */
    private long ball(int run, int extraTypeId, int extraTypeRun, int legal, int out, int dismissType) {
        ContentValues cv = new ContentValues();
        cv.put(BallByBallStatistic.C_FK_MATCHID, MATCH);
        cv.put(BallByBallStatistic.C_FK_TEAMID, TEAM);
        cv.put(BallByBallStatistic.C_INNING, 1);
        cv.put(BallByBallStatistic.C_RUN, run);
        cv.put(BallByBallStatistic.C_FK_EXTRATYPEID, extraTypeId);
        cv.put(BallByBallStatistic.C_EXTRATYPERUN, extraTypeRun);
        cv.put(BallByBallStatistic.C_ISCOUNTBALL, legal);
        cv.put(BallByBallStatistic.C_ISOUT, out);
        cv.put(BallByBallStatistic.C_FK_DISMISS_TYPEID, dismissType);
        return db.insert(BallByBallStatistic.TABLE, cv);
    }

    /**
     * Recounts before every read, so each call reflects the balls stored or deleted up to that
     * point.
     */
    private MatchScore score() {
        db.updateMatchScore(MATCH, 1, false);
        return db.getMatchScoreLastBat(MATCH, 1);
    }

    @Test
    public void runsExtrasWicketsAndOversAreRecounted() {
        for (int i = 0; i < 6; i++) {
            ball(1, 0, 0, 1, 0, 0);
        }
        ball(0, 1, 1, 0, 0, 0);      // a wide: one run, not a legal ball
        ball(4, 0, 0, 1, 0, 0);
        ball(0, 0, 0, 1, 1, 1);      // bowled
        // Six singles, the one-run wide and the four give 6 + 1 + 4 = 11 runs with 1 extra. Legal
        // balls come to 6 + 1 + 1 = 8, which is one over and two balls, shown as "1.2".
        MatchScore score = score();
        assertEquals(11, score.getTotalRun());
        assertEquals(1, score.getTotalWicket());
        assertEquals(1, score.getTotalExtra());
        assertEquals("1.2", score.getOversPlayed());
    }

    @Test
    public void retiredHurtIsNoWicketAndAnUndoneBallLeavesTheScore() {
        ball(2, 0, 0, 1, 0, 0);
        ball(0, 0, 0, 1, 1, 21);     // retired hurt
        long last = ball(6, 0, 0, 1, 0, 0);
        // The 2 and the 6 make 8 runs. The ball with dismissal type 21 is flagged out but adds no
        // wicket.
        assertEquals(8, score().getTotalRun());
        assertEquals(0, score().getTotalWicket());

        // getLastBall has to return the six just stored, so deleting by its id removes exactly
        // that ball.
        BallStatistics lastBall = db.getLastBall(MATCH);
        assertEquals(last, lastBall.getPkMatchStatId());
        db.deleteBallStatics(last);
        // What remains is the 2 and the retired-hurt ball: 2 runs from two legal balls, shown as
        // "0.2".
        MatchScore score = score();
        assertEquals(2, score.getTotalRun());
        assertEquals("0.2", score.getOversPlayed());
    }
}
