/*
 * Stores a cricket scoring app's data in one on-device SQLite database. A nested SQLiteOpenHelper
 * builds every table and three indexes on first open, and drops and rebuilds them all whenever the
 * stored version differs. Writes go through insert, which strips a zero or negative locally
 * assigned key so SQLite allocates one, and which replaces any row that collides on a key or
 * unique constraint. Bulk and multi-step writes run in transactions that nest on the helper's
 * single cached connection. Reads bind every caller value as a string and map cursors into model
 * objects, falling back to 0, "" or null when nothing matches. Innings totals, bowling figures,
 * over and super-over summaries and extras are recomputed from the stored deliveries, so a
 * delivery must be saved or edited before the matching recomputation is called.
 */
package com.norvirex.norvirex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.database.NorviRexContract.AnalyticsEvent;
import com.norvirex.norvirex.database.NorviRexContract.BallByBallExtendedCommentary;
import com.norvirex.norvirex.database.NorviRexContract.BallByBallStatistic;
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver;
import com.norvirex.norvirex.database.NorviRexContract.BattingDurations;
import com.norvirex.norvirex.database.NorviRexContract.BowlingType;
import com.norvirex.norvirex.database.NorviRexContract.CityMaster;
import com.norvirex.norvirex.database.NorviRexContract.CountryMaster;
import com.norvirex.norvirex.database.NorviRexContract.DismissType;
import com.norvirex.norvirex.database.NorviRexContract.ExtraType;
import com.norvirex.norvirex.database.NorviRexContract.FallOfWicket;
import com.norvirex.norvirex.database.NorviRexContract.GroundMaster;
import com.norvirex.norvirex.database.NorviRexContract.MatchAuditLog;
import com.norvirex.norvirex.database.NorviRexContract.MatchDLS;
import com.norvirex.norvirex.database.NorviRexContract.MatchMaster;
import com.norvirex.norvirex.database.NorviRexContract.MatchNote;
import com.norvirex.norvirex.database.NorviRexContract.MatchNoteType;
import com.norvirex.norvirex.database.NorviRexContract.MatchOverSummary;
import com.norvirex.norvirex.database.NorviRexContract.MatchPlayerBat;
import com.norvirex.norvirex.database.NorviRexContract.MatchPlayerBowl;
import com.norvirex.norvirex.database.NorviRexContract.MatchPlayingSquad;
import com.norvirex.norvirex.database.NorviRexContract.MatchScore;
import com.norvirex.norvirex.database.NorviRexContract.Partnership;
import com.norvirex.norvirex.database.NorviRexContract.PlayingRole;
import com.norvirex.norvirex.database.NorviRexContract.ScoringRule;
import com.norvirex.norvirex.database.NorviRexContract.ShotType;
import com.norvirex.norvirex.database.NorviRexContract.StateMaster;
import com.norvirex.norvirex.database.NorviRexContract.TeamMaster;
import com.norvirex.norvirex.database.NorviRexContract.TeamPlayerMapping;
import com.norvirex.norvirex.database.NorviRexContract.UndoTransaction;
import com.norvirex.norvirex.database.NorviRexContract.UserMaster;
import com.norvirex.norvirex.database.NorviRexContract.VideoAnalysis;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.OverBall;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringSummaryData;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.model.User;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import com.norvirex.norvirex.model.VideoAnalysisModelKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's local SQLite store, held by {@link NorviRex#database}. It keeps the metadata loaded
 * at start-up (countries, states, cities, grounds, extra, bowling, dismiss, note and shot types,
 * playing roles), the user's teams and players, and every table of a match being scored: the
 * match row, innings scores, batting and bowling figures, the ball-by-ball rows, fall of
 * wickets, partnerships, notes, over summaries, playing squads and the undo log. The sync
 * services read a match back out of it as JSON, one array per table, keyed by the column names
 * in {@link NorviRexContract}.
 * <p>
 * Every value that comes from the caller is bound as a selection argument.
 */
public class NorviRexDbOperations {

    /**
     * File name handed to SQLiteOpenHelper; the database lives under the app's private databases
     * directory with this name.
     */
    public static final String DATABASE_NAME = "norvirex.db";
    /**
     * Any change to this number makes the helper run onUpgrade or onDowngrade on next open, and
     * both drop every table, so every locally stored row is lost, including match data that has
     * not been sent yet.
     */
    public static final int DATABASE_VERSION = 1;
    /** Optional asset holding the scoring rules as a JSON array, loaded by insertScoringRules. */
    public static final String SCORING_RULES_ASSET = "scoring_rules.json";
    /** Dismiss type that is not a wicket (retired hurt), as treated by the scorecard generator. */
    private static final int DISMISS_TYPE_RETIRED_HURT = 21;

    /**
     * Kept for asset access in insertScoringRules. Holding the application context rather than an
     * Activity means this long-lived store does not keep a screen alive.
     */
    private final Context context;
    /**
     * One helper per instance. SQLiteOpenHelper opens the file lazily and caches the open
     * database, so every db() call made through this helper returns the same connection.
     */
    private final DbHelper helper;

    /**
     * Opens (and on first use creates) the database. Declared to throw what the bundled rule
     * file can throw, so callers that load it through this class handle both.
     */
    public NorviRexDbOperations(Context context) throws IOException, JSONException {
        // Prefers the application context and falls back to the given one when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Nothing is opened yet; onCreate first runs when some method calls db() for the first
        // time, not here.
        this.helper = new DbHelper(this.context);
    }

    /**
     * Every method reaches SQLite through here. Because the helper hands back one cached
     * connection, a transaction begun on one result covers writes made through later db() calls on
     * the same thread. insertScoringRules relies on this when it calls deleteTableData and insert
     * inside its own transaction.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Selection arguments are strings. A text "12" compared with an INTEGER-affinity column is
     * converted to a number by SQLite first, so plain "col = ?" filters on id columns still match
     * numerically.
     */
    private static String s(long value) {
        return String.valueOf(value);
    }

    // ------------------------------------------------------------------------------------------
    // Schema
    // ------------------------------------------------------------------------------------------

    static final class DbHelper extends SQLiteOpenHelper {

        /**
         * A null CursorFactory gives the platform's default cursors.
         */
        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Integer columns default to 0, so a row inserted without a value reads back 0 rather than
         * NULL. intOf also maps NULL to 0, which keeps both paths agreeing.
         */
        private static final String INT = "INTEGER DEFAULT 0";
        private static final String TEXT = "TEXT";
        /**
         * Used for strike rate and economy, which generateMatchPlayerBowl stores as float division
         * results.
         */
        private static final String REAL = "REAL DEFAULT 0";

        /**
         * Builds one CREATE TABLE IF NOT EXISTS statement. For example, table("t", "id", true,
         * {{"a", "TEXT"}}) gives "CREATE TABLE IF NOT EXISTS t (id INTEGER PRIMARY KEY
         * AUTOINCREMENT, a TEXT)". Without autoIncrement the key is a plain rowid alias that the
         * caller normally supplies; with it, SQLite never reuses the id of a deleted row.
         */
        private static String table(String name, String primaryKey, boolean autoIncrement, String[][] columns, String... constraints) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                    .append(primaryKey).append(autoIncrement ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " INTEGER PRIMARY KEY");
            // Each column pair is written as "name type", and the type string may carry its own
            // DEFAULT or UNIQUE clause.
            for (String[] column : columns) {
                sb.append(", ").append(column[0]).append(' ').append(column[1]);
            }
            // Table constraints such as UNIQUE(...) ON CONFLICT REPLACE go after all the columns,
            // as SQLite requires.
            for (String constraint : constraints) {
                sb.append(", ").append(constraint);
            }
            return sb.append(")").toString();
        }

        /**
         * Pairs a column name with its SQL type for table().
         */
        private static String[] c(String name, String type) {
            return new String[]{name, type};
        }

        /**
         * Runs once, when the database file has no tables yet.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Statements run in list order: the tables come before the CREATE INDEX lines because
            // an index needs its table to exist.
            for (String sql : createStatements()) {
                db.execSQL(sql);
            }
        }

        /**
         * There is no column migration. Every listed table is dropped, which also drops its
         * indexes, and the schema is rebuilt empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String name : ALL_TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + name);
            }
            onCreate(db);
        }

        /**
         * SQLiteOpenHelper's default onDowngrade throws. Routing it here makes installing a lower
         * version wipe and rebuild the database instead of failing to open it.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }

        /**
         * Must name every table createStatements makes. A table left out would survive an upgrade
         * with its old columns, because the rebuild's CREATE TABLE IF NOT EXISTS would then skip
         * it.
         */
        static final String[] ALL_TABLES = {MatchMaster.TABLE, MatchScore.TABLE, MatchPlayerBat.TABLE,
                MatchPlayerBowl.TABLE, BallByBallStatistic.TABLE, BallByBallSuperOver.TABLE,
                BallByBallExtendedCommentary.TABLE, MatchOverSummary.TABLE, MatchPlayingSquad.TABLE,
                FallOfWicket.TABLE, Partnership.TABLE, BattingDurations.TABLE, MatchNote.TABLE,
                MatchNoteType.TABLE, MatchDLS.TABLE, MatchAuditLog.TABLE, UndoTransaction.TABLE,
                UserMaster.TABLE, TeamMaster.TABLE, TeamPlayerMapping.TABLE, CountryMaster.TABLE,
                StateMaster.TABLE, CityMaster.TABLE, GroundMaster.TABLE, ExtraType.TABLE,
                BowlingType.TABLE, PlayingRole.TABLE, DismissType.TABLE, ShotType.TABLE,
                AnalyticsEvent.TABLE, VideoAnalysis.TABLE, ScoringRule.TABLE};

        /**
         * Tables built with autoIncrement false (match, user, team, places and the type tables)
         * take their key from the row supplied. Tables built with true get device-assigned keys,
         * and those are the tables localPrimaryKey lists.
         */
        static List<String> createStatements() {
            List<String> list = new ArrayList<>();
            // One row per match, keyed by the match id the caller gives (insertNewMatch passes the
            // server's id).
            list.add(table(MatchMaster.TABLE, MatchMaster.C_PK_MACTHID, false, new String[][]{
                    c(MatchMaster.C_MATCHTYPE, TEXT), c(MatchMaster.C_BALLTYPE, TEXT), c(MatchMaster.C_PITCHTYPE, TEXT),
                    c(MatchMaster.C_MATCHRESULT, TEXT), c(MatchMaster.C_OVERS, TEXT), c(MatchMaster.C_FK_GROUNDID, INT),
                    c(MatchMaster.C_FK_CITYID, INT), c(MatchMaster.C_FK_POM_PLAYERID, INT), c(MatchMaster.C_FK_BBO_PLAYERID, INT),
                    c(MatchMaster.C_FK_BBA_PLAYERID, INT), c(MatchMaster.C_FK_BF_PLAYERID, INT), c(MatchMaster.C_MATCHDATETIME, TEXT),
                    c(MatchMaster.C_FK_CREATEDBY, INT), c(MatchMaster.C_CREATEDDATE, TEXT), c(MatchMaster.C_FK_TOURNAMENTGROUPID, INT),
                    c(MatchMaster.C_FK_TOURNAMENTID, INT), c(MatchMaster.C_FK_PATHID, INT), c(MatchMaster.C_WINBY, TEXT),
                    c(MatchMaster.C_MODIFIEDDATE, TEXT), c(MatchMaster.C_INNING, INT), c(MatchMaster.C_CURRENTINNING, INT),
                    c(MatchMaster.C_FK_A_TEAMID, INT), c(MatchMaster.C_FK_B_TEAMID, INT), c(MatchMaster.C_TEAM_A_NAME, TEXT),
                    c(MatchMaster.C_TEAM_B_NAME, TEXT), c(MatchMaster.C_FK_TOSS_WON_TEAMID, INT), c(MatchMaster.C_FK_BAT_FIRST_TEAMID, INT),
                    c(MatchMaster.C_FK_FIELD_FIRST_TEAMID, INT), c(MatchMaster.C_FK_WON_TEAMID, INT), c(MatchMaster.C_TYPE, INT),
                    c(MatchMaster.C_FK_TOURNAMENT_ROUNDID, INT), c(MatchMaster.C_OVER_REDUCE, TEXT), c(MatchMaster.C_ISDL, INT),
                    c(MatchMaster.C_OVERSPERBOWLER, INT), c(MatchMaster.C_MATCHEND_DATETIME, TEXT), c(MatchMaster.C_ISVJD, INT),
                    c(MatchMaster.C_ISSUPEROVER, INT), c(MatchMaster.C_BALLS, INT), c(MatchMaster.C_BALLSPERBOWLER, INT),
                    c(MatchMaster.C_OVERS_PER_PAIR, INT), c(MatchMaster.C_FK_MATCH_CATEGORY_MASTERID, INT),
                    c(MatchMaster.C_FK_MATCH_SUBCATEGORY_MASTERID, INT)}));
            // One row per innings. Overs played is text with default '0' because it holds an
            // "overs.balls" label such as "4.3", which ballsToOvers produces.
            list.add(table(MatchScore.TABLE, MatchScore.C_PK_MATCHDETID, true, new String[][]{
                    c(MatchScore.C_FK_MATCHID, INT), c(MatchScore.C_FK_TEAMID, INT), c(MatchScore.C_INNING, INT),
                    c(MatchScore.C_ISDECLARE, INT), c(MatchScore.C_ISFORFEITED, INT), c(MatchScore.C_ISFOLLOWON, INT),
                    c(MatchScore.C_TOTALRUN, INT), c(MatchScore.C_TOTALWICKET, INT), c(MatchScore.C_TOTALEXTRA, INT),
                    c(MatchScore.C_PENALTYRUN, INT), c(MatchScore.C_NEGATIVE_RUN, INT), c(MatchScore.C_LEADBY, INT),
                    c(MatchScore.C_TRAILBY, INT), c(MatchScore.C_INNINGSTARTTIME, TEXT), c(MatchScore.C_INNINGENDTIME, TEXT),
                    c(MatchScore.C_OVERSPLAYED, TEXT + " DEFAULT '0'"), c(MatchScore.C_BALLSPLAYED, INT), c(MatchScore.C_REVISED_TARGET, INT),
                    c(MatchScore.C_REVISED_OVERS, TEXT), c(MatchScore.C_IS_ALLOUT, INT), c(MatchScore.C_CREATEDDATE, TEXT),
                    c(MatchScore.C_MODIFIEDDATE, TEXT)}));
            // Batting figures of one player in one inning, written by the scorecard rebuild and by
            // updateMatchPlayerBat.
            list.add(table(MatchPlayerBat.TABLE, MatchPlayerBat.C_PK_PLAYERBATID, true, new String[][]{
                    c(MatchPlayerBat.C_FK_TEAMID, INT), c(MatchPlayerBat.C_FK_MATCHID, INT), c(MatchPlayerBat.C_FK_PLAYERID, INT),
                    c(MatchPlayerBat.C_INNING, INT), c(MatchPlayerBat.C_POSITION, INT), c(MatchPlayerBat.C_RUNSCORED, INT),
                    c(MatchPlayerBat.C_BALLFACED, INT), c(MatchPlayerBat.C_MINUTESBATTED, INT), c(MatchPlayerBat.C_RN0S, INT),
                    c(MatchPlayerBat.C_RN1S, INT), c(MatchPlayerBat.C_RN2S, INT), c(MatchPlayerBat.C_RN3S, INT),
                    c(MatchPlayerBat.C_RN4S, INT), c(MatchPlayerBat.C_RN6S, INT), c(MatchPlayerBat.C_SR, REAL),
                    c(MatchPlayerBat.C_STATUS, TEXT), c(MatchPlayerBat.C_FK_DISMISS_TYPEID, INT), c(MatchPlayerBat.C_FK_BOWLERID, INT),
                    c(MatchPlayerBat.C_FK_DAP1_PLAYERID, INT), c(MatchPlayerBat.C_FK_DAP2_PLAYERID, INT),
                    c(MatchPlayerBat.C_FK_WK_PLAYERID, INT), c(MatchPlayerBat.C_IS_BRILLIANT_CATCH, INT),
                    c(MatchPlayerBat.C_BONUS_RUNS, INT), c(MatchPlayerBat.C_CREATEDDATE, TEXT), c(MatchPlayerBat.C_MODIFIEDDATE, TEXT)}));
            // Bowling figures per bowler per inning. generateMatchPlayerBowl deletes and rewrites
            // these rows as a set for each inning.
            list.add(table(MatchPlayerBowl.TABLE, MatchPlayerBowl.C_PK_PLAYERBOWLID, true, new String[][]{
                    c(MatchPlayerBowl.C_FK_TEAMID, INT), c(MatchPlayerBowl.C_FK_MATCHID, INT), c(MatchPlayerBowl.C_FK_PLAYERID, INT),
                    c(MatchPlayerBowl.C_INNING, INT), c(MatchPlayerBowl.C_OVERS, TEXT + " DEFAULT '0'"), c(MatchPlayerBowl.C_BALLS, INT),
                    c(MatchPlayerBowl.C_MAIDENS, INT), c(MatchPlayerBowl.C_RN0s, INT), c(MatchPlayerBowl.C_RN4s, INT),
                    c(MatchPlayerBowl.C_RN6s, INT), c(MatchPlayerBowl.C_WIDES, INT), c(MatchPlayerBowl.C_NOBALL, INT),
                    c(MatchPlayerBowl.C_RUNS, INT), c(MatchPlayerBowl.C_WICKETS, INT), c(MatchPlayerBowl.C_ECONOMYRATE, REAL),
                    c(MatchPlayerBowl.C_EXTRATYPERUN_WIDE, INT), c(MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, INT),
                    c(MatchPlayerBowl.C_EXTRARUN, INT), c(MatchPlayerBowl.C_BONUS_RUNS, INT),
                    c(MatchPlayerBowl.C_createdDate, TEXT), c(MatchPlayerBowl.C_modifiedDate, TEXT)}));
            // One row per delivery. The key order is the order the balls were stored, and the
            // queries below sort by it. The ball label is text and is compared numerically in
            // getTotalRunForFallOfWicket. The count-ball flag marks deliveries that count towards
            // the over.
            list.add(table(BallByBallStatistic.TABLE, BallByBallStatistic.C_PK_MATCHSTATID, true, new String[][]{
                    c(BallByBallStatistic.C_FK_TEAMID, INT), c(BallByBallStatistic.C_FK_MATCHID, INT),
                    c(BallByBallStatistic.C_FK_BOWLER_PLAYERID, INT), c(BallByBallStatistic.C_FK_SB_PLAYERID, INT),
                    c(BallByBallStatistic.C_FK_NSB_PLAYERID, INT), c(BallByBallStatistic.C_RUN, INT),
                    c(BallByBallStatistic.C_FK_CREATEDBY, INT), c(BallByBallStatistic.C_FK_EXTRATYPEID, INT),
                    c(BallByBallStatistic.C_EXTRATYPERUN, INT), c(BallByBallStatistic.C_EXTRARUN, INT),
                    c(BallByBallStatistic.C_ISOUT, INT), c(BallByBallStatistic.C_FK_DISMISS_TYPEID, INT),
                    c(BallByBallStatistic.C_FK_DISMISS_PLAYERID, INT), c(BallByBallStatistic.C_FK_DAP1_PLAYERID, INT),
                    c(BallByBallStatistic.C_FK_DAP2_PLAYERID, INT), c(BallByBallStatistic.C_CURRENTOVER, INT),
                    c(BallByBallStatistic.C_ISBOUNDARY, INT), c(BallByBallStatistic.C_BALL, TEXT),
                    c(BallByBallStatistic.C_INNING, INT), c(BallByBallStatistic.C_ISCOUNTBALL, INT),
                    c(BallByBallStatistic.C_BALL_TYPE, TEXT), c(BallByBallStatistic.C_WAGON_PART, INT),
                    c(BallByBallStatistic.C_WAGON_DEGREES, INT), c(BallByBallStatistic.C_WAGON_PERCENTAGE, INT),
                    c(BallByBallStatistic.C_FK_DROP_PLAYERID, INT), c(BallByBallStatistic.C_FK_RS_PLAYERID, INT),
                    c(BallByBallStatistic.C_SAVED_RUNS, INT), c(BallByBallStatistic.C_FK_RM_PLAYERID, INT),
                    c(BallByBallStatistic.C_MISSED_RUNS, INT), c(BallByBallStatistic.C_BOWLING_SIDE, INT),
                    c(BallByBallStatistic.C_FK_WK_PLAYERID, INT), c(BallByBallStatistic.C_IS_BRILLIANT_CATCH, INT),
                    c(BallByBallStatistic.C_BALLS, INT), c(BallByBallStatistic.C_BONUS_RUNS, INT),
                    c(BallByBallStatistic.C_SHOT_TYPE_ID, INT), c(BallByBallStatistic.C_IS_DECLARE_RUN, INT),
                    c(BallByBallStatistic.C_IS_SHORT_RUN, INT), c(BallByBallStatistic.C_SYNC_LAG, INT),
                    c(BallByBallStatistic.C_CREATEDDATE, TEXT), c(BallByBallStatistic.C_MODIFIEDDATE, TEXT)}));
            // Same delivery shape as the main ball table plus a super-over number, which
            // superOverTotals uses to separate one super over from the next.
            list.add(table(BallByBallSuperOver.TABLE, BallByBallSuperOver.C_PK_MATCHSUPEROVERBBID, true, new String[][]{
                    c(BallByBallSuperOver.C_SUPER_OVER_NUMBER, INT), c(BallByBallSuperOver.C_FK_TEAMID, INT),
                    c(BallByBallSuperOver.C_FK_MATCHID, INT), c(BallByBallSuperOver.C_FK_BOWLER_PLAYERID, INT),
                    c(BallByBallSuperOver.C_FK_SB_PLAYERID, INT), c(BallByBallSuperOver.C_FK_NSB_PLAYERID, INT),
                    c(BallByBallSuperOver.C_RUN, INT), c(BallByBallSuperOver.C_FK_CREATEDBY, INT),
                    c(BallByBallSuperOver.C_FK_EXTRATYPEID, INT), c(BallByBallSuperOver.C_EXTRATYPERUN, INT),
                    c(BallByBallSuperOver.C_EXTRARUN, INT), c(BallByBallSuperOver.C_ISOUT, INT),
                    c(BallByBallSuperOver.C_FK_DISMISS_TYPEID, INT), c(BallByBallSuperOver.C_FK_DISMISS_PLAYERID, INT),
                    c(BallByBallSuperOver.C_FK_DAP1_PLAYERID, INT), c(BallByBallSuperOver.C_FK_DAP2_PLAYERID, INT),
                    c(BallByBallSuperOver.C_CURRENTOVER, INT), c(BallByBallSuperOver.C_ISBOUNDARY, INT),
                    c(BallByBallSuperOver.C_BALL, TEXT), c(BallByBallSuperOver.C_INNING, INT),
                    c(BallByBallSuperOver.C_ISCOUNTBALL, INT), c(BallByBallSuperOver.C_BALL_TYPE, TEXT),
                    c(BallByBallSuperOver.C_WAGON_PART, INT), c(BallByBallSuperOver.C_WAGON_DEGREES, INT),
                    c(BallByBallSuperOver.C_WAGON_PERCENTAGE, INT), c(BallByBallSuperOver.C_WAGON_HEIGHT, INT),
                    c(BallByBallSuperOver.C_FK_DROP_PLAYERID, INT), c(BallByBallSuperOver.C_FK_RS_PLAYERID, INT),
                    c(BallByBallSuperOver.C_SAVED_RUNS, INT), c(BallByBallSuperOver.C_FK_RM_PLAYERID, INT),
                    c(BallByBallSuperOver.C_MISSED_RUNS, INT), c(BallByBallSuperOver.C_BOWLING_SIDE, INT),
                    c(BallByBallSuperOver.C_FK_WK_PLAYERID, INT), c(BallByBallSuperOver.C_IS_BRILLIANT_CATCH, INT),
                    c(BallByBallSuperOver.C_BALLS, INT), c(BallByBallSuperOver.C_CREATEDDATE, TEXT),
                    c(BallByBallSuperOver.C_MODIFIEDDATE, TEXT)}));
            // Extra commentary lines for a delivery, grouped by commentary type;
            // insertModifiedExtednedCommentary replaces them by type.
            list.add(table(BallByBallExtendedCommentary.TABLE, BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID, true, new String[][]{
                    c(BallByBallExtendedCommentary.C_FK_MATCHID, INT), c(BallByBallExtendedCommentary.C_FK_TEAMID, INT),
                    c(BallByBallExtendedCommentary.C_FK_BALL_ID, INT), c(BallByBallExtendedCommentary.C_FK_PLAYER_ID, INT),
                    c(BallByBallExtendedCommentary.C_INNING, INT), c(BallByBallExtendedCommentary.C_BOWLING_SIDE, INT),
                    c(BallByBallExtendedCommentary.C_COMMENTARY_TYPE, TEXT), c(BallByBallExtendedCommentary.C_CREATEDDATE, TEXT),
                    c(BallByBallExtendedCommentary.C_MODIFIEDDATE, TEXT)}));
            // Per-over snapshot of score and run rate, with batsman and bowler details held as
            // text columns.
            list.add(table(MatchOverSummary.TABLE, MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID, true, new String[][]{
                    c(MatchOverSummary.C_FK_MATCHID, INT), c(MatchOverSummary.C_FK_TEAMID, INT), c(MatchOverSummary.C_INNING, INT),
                    c(MatchOverSummary.C_OVERS, INT), c(MatchOverSummary.C_RUN, INT), c(MatchOverSummary.C_WICKET, INT),
                    c(MatchOverSummary.C_SCORE, TEXT), c(MatchOverSummary.C_RUNRATE, TEXT), c(MatchOverSummary.C_FK_A_BATSMANID, INT),
                    c(MatchOverSummary.C_FK_B_BATSMANID, INT), c(MatchOverSummary.C_FK_A_BOWLERID, INT),
                    c(MatchOverSummary.C_FK_B_BOWLERID, INT), c(MatchOverSummary.C_BATSMAN_A_DATA, TEXT),
                    c(MatchOverSummary.C_BATSMAN_B_DATA, TEXT), c(MatchOverSummary.C_BOWLER_A_DATA, TEXT),
                    c(MatchOverSummary.C_BOWLER_B_DATA, TEXT), c(MatchOverSummary.C_SUMMARY_DATA, TEXT),
                    c(MatchOverSummary.C_CREATEDDATE, TEXT), c(MatchOverSummary.C_MODIFIEDDATE, TEXT)}));
            // The UNIQUE clause with ON CONFLICT REPLACE means saving the same player again for a
            // match and team deletes the old row and inserts a new one with a fresh key. That
            // moves the player to the end of the squad order used by squadPlayers.
            list.add(table(MatchPlayingSquad.TABLE, MatchPlayingSquad.C_PK_PLAYINGSQUADID, true, new String[][]{
                    c(MatchPlayingSquad.C_FK_MATCHID, INT), c(MatchPlayingSquad.C_FK_TEAMID, INT),
                    c(MatchPlayingSquad.C_FK_PLAYERID, INT), c(MatchPlayingSquad.C_PLAYER_NAME, TEXT),
                    c(MatchPlayingSquad.C_ISCAPTAIN, INT), c(MatchPlayingSquad.C_ISWICKETKEEPER, INT),
                    c(MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, INT), c(MatchPlayingSquad.C_ISSUBSTITUTE, INT),
                    c(MatchPlayingSquad.C_TOTAL_BYERUN, INT), c(MatchPlayingSquad.C_CREATEDDATE, TEXT),
                    c(MatchPlayingSquad.C_MODIFIEDDATE, TEXT)},
                    "UNIQUE(" + MatchPlayingSquad.C_FK_MATCHID + ", " + MatchPlayingSquad.C_FK_TEAMID + ", "
                            + MatchPlayingSquad.C_FK_PLAYERID + ") ON CONFLICT REPLACE"));
            // The wicket number orders the fall-of-wicket list in getInningWicket.
            list.add(table(FallOfWicket.TABLE, FallOfWicket.C_PK_FALLOFWICKETID, true, new String[][]{
                    c(FallOfWicket.C_FK_MATCHID, INT), c(FallOfWicket.C_FK_TEAMID, INT), c(FallOfWicket.C_INNING, INT),
                    c(FallOfWicket.C_FK_DISMISS_PLAYERID, INT), c(FallOfWicket.C_FK_DISMISS_TYPEID, INT),
                    c(FallOfWicket.C_WICKET, INT), c(FallOfWicket.C_RUN, INT), c(FallOfWicket.C_OVERS, TEXT),
                    c(FallOfWicket.C_CREATEDDATE, TEXT), c(FallOfWicket.C_MODIFIEDDATE, TEXT)}));
            // One row per partnership; swapBatsman rewrites both player columns.
            list.add(table(Partnership.TABLE, Partnership.C_PK_PARTNERSHIPID, true, new String[][]{
                    c(Partnership.C_FK_MATCHID, INT), c(Partnership.C_FK_TEAMID, INT), c(Partnership.C_INNING, INT),
                    c(Partnership.C_FOR_WICKET, INT), c(Partnership.C_FK_A_PLAYERID, INT), c(Partnership.C_FK_B_PLAYERID, INT),
                    c(Partnership.C_PLAYER_A_RUNS, INT), c(Partnership.C_PLAYER_A_BALLS, INT), c(Partnership.C_PLAYER_B_RUNS, INT),
                    c(Partnership.C_PLAYER_B_BALLS, INT), c(Partnership.C_RUNS, INT), c(Partnership.C_OVERS, TEXT),
                    c(Partnership.C_RUNRATE, TEXT), c(Partnership.C_FROM_OVER, TEXT), c(Partnership.C_TO_OVER, TEXT),
                    c(Partnership.C_FROM_RUN, INT), c(Partnership.C_TO_RUN, INT), c(Partnership.C_START_DATETIME, TEXT),
                    c(Partnership.C_END_DATETIME, TEXT), c(Partnership.C_DURATION, INT), c(Partnership.C_CREATEDDATE, TEXT),
                    c(Partnership.C_MODIFIEDDATE, TEXT)}));
            // Time at the crease per batsman; swapBatsman rewrites its player column too.
            list.add(table(BattingDurations.TABLE, BattingDurations.C_PK_BATTINGDURATIONID, true, new String[][]{
                    c(BattingDurations.C_FK_MATCHID, INT), c(BattingDurations.C_FK_TEAMID, INT),
                    c(BattingDurations.C_FK_PLAYERID, INT), c(BattingDurations.C_INNING, INT),
                    c(BattingDurations.C_START_DATETIME, TEXT), c(BattingDurations.C_END_DATETIME, TEXT),
                    c(BattingDurations.C_DURATION, INT), c(BattingDurations.C_CREATEDDATE, TEXT),
                    c(BattingDurations.C_MODIFIEDDATE, TEXT)}));
            // Notes carry free JSON text in the data column. Penalty and negative runs are found
            // by searching that text for their key.
            list.add(table(MatchNote.TABLE, MatchNote.C_PK_MATCH_NOTE_ID, true, new String[][]{
                    c(MatchNote.C_FK_MATCHID, INT), c(MatchNote.C_FK_TEAMID, INT), c(MatchNote.C_FK_PLAYERID, INT),
                    c(MatchNote.C_INNING, INT), c(MatchNote.C_DAY, INT), c(MatchNote.C_RUN, INT), c(MatchNote.C_BALL, TEXT),
                    c(MatchNote.C_FK_MATCH_NOTE_TYPEID, INT), c(MatchNote.C_FK_CREATEDBY, INT),
                    c(MatchNote.C_IS_CLOSEOFPLAY, INT), c(MatchNote.C_DATA, TEXT), c(MatchNote.C_CREATEDDATE, TEXT),
                    c(MatchNote.C_MODIFIEDDATE, TEXT)}));
            // Note types keep the server's ids, and getMatchNoteTypeId resolves them by code.
            list.add(table(MatchNoteType.TABLE, MatchNoteType.C_PK_MATCH_NOTE_TYPEID, false, new String[][]{
                    c(MatchNoteType.C_TYPE_CODE, TEXT), c(MatchNoteType.C_TYPE, TEXT), c(MatchNoteType.C_DISPLAY_TEMPLATE, TEXT),
                    c(MatchNoteType.C_IS_ACTIVE, INT), c(MatchNoteType.C_CREATEDDATE, TEXT), c(MatchNoteType.C_MODIFIEDDATE, TEXT)}));
            list.add(table(MatchDLS.TABLE, MatchDLS.C_PK_MATCHDLSID, true, new String[][]{
                    c(MatchDLS.C_FK_MATCHID, INT), c(MatchDLS.C_FK_TEAMID, INT), c(MatchDLS.C_INNING, INT),
                    c(MatchDLS.C_RUN, INT), c(MatchDLS.C_WICKET, INT), c(MatchDLS.C_OVERS, TEXT), c(MatchDLS.C_OVERS_LOST, TEXT),
                    c(MatchDLS.C_CREATEDDATE, TEXT), c(MatchDLS.C_MODIFIEDDATE, TEXT)}));
            // Append-style log read back in key order by getMatchAuditLogs.
            list.add(table(MatchAuditLog.TABLE, MatchAuditLog.C_PK_MATCH_AUDIT_LOGID, true, new String[][]{
                    c(MatchAuditLog.C_FK_MATCHID, INT), c(MatchAuditLog.C_FK_TEAMID, INT), c(MatchAuditLog.C_INNING, INT),
                    c(MatchAuditLog.C_OVER, TEXT), c(MatchAuditLog.C_BALL, TEXT), c(MatchAuditLog.C_EVENT, TEXT),
                    c(MatchAuditLog.C_EVENT_DATE_TIME, TEXT)}));
            // This table names its match column differently from the others, which is why
            // matchColumn special-cases it.
            list.add(table(UndoTransaction.TABLE, UndoTransaction.C_PK_ID, true, new String[][]{
                    c(UndoTransaction.C_FK_MATCH_ID, INT), c(UndoTransaction.C_FK_TEAM_ID, INT),
                    c(UndoTransaction.C_INNING, INT), c(UndoTransaction.C_BALL, TEXT),
                    c(UndoTransaction.C_TABLE_OLD_ROW, TEXT), c(UndoTransaction.C_ISSUPEROVER, INT)}));
            // Users and players share this table; the player id in the other tables is this key.
            list.add(table(UserMaster.TABLE, UserMaster.C_PK_USERID, false, new String[][]{
                    c(UserMaster.C_NAME, TEXT), c(UserMaster.C_EMAIL, TEXT), c(UserMaster.C_MOBILE, TEXT),
                    c(UserMaster.C_COUNTRYCODE, TEXT), c(UserMaster.C_PHOTO, TEXT), c(UserMaster.C_DOB, TEXT),
                    c(UserMaster.C_GENDER, TEXT), c(UserMaster.C_PLAYERSKILL, TEXT), c(UserMaster.C_BATTINGHAND, TEXT),
                    c(UserMaster.C_FK_PLAYINGROLEID, INT), c(UserMaster.C_FK_BOWLINGTYPEID, INT), c(UserMaster.C_FK_CITYID, INT),
                    c(UserMaster.C_FK_COUNTRYID, INT), c(UserMaster.C_ISVERIFIED, INT), c(UserMaster.C_IS_PRO, INT),
                    c(UserMaster.C_PRO_PLAN_TYPE, TEXT), c(UserMaster.C_IS_VALID_DEVICE, INT), c(UserMaster.C_IS_PRIMARY_LOGIN, INT),
                    c(UserMaster.C_SELLER_ID, INT), c(UserMaster.C_JOB_USER_PROFILE_ID, INT), c(UserMaster.C_CREATEDDATE, TEXT),
                    c(UserMaster.C_MODIFIEDDATE, TEXT)}));
            // Teams default to active. getAllMyTeams lists only active teams, even ones the player
            // created.
            list.add(table(TeamMaster.TABLE, TeamMaster.C_PK_TEAMID, false, new String[][]{
                    c(TeamMaster.C_NAME, TEXT), c(TeamMaster.C_TEAMLOGO, TEXT), c(TeamMaster.C_FK_CITYID, INT),
                    c(TeamMaster.C_FK_CAPTAINID, INT), c(TeamMaster.C_FK_CREATEDBY, INT), c(TeamMaster.C_ISCREATORTEAMADMIN, INT),
                    c(TeamMaster.C_ISACTIVE, "INTEGER DEFAULT 1"), c(TeamMaster.C_CREATEDDATE, TEXT), c(TeamMaster.C_MODIFIEDDATE, TEXT)}));
            // One mapping per team and player; re-adding a player replaces the old row. ISDELETED
            // hides a row from the team queries without removing it.
            list.add(table(TeamPlayerMapping.TABLE, TeamPlayerMapping.C_PK_MAPPINGID, true, new String[][]{
                    c(TeamPlayerMapping.C_FK_TEAMID, INT), c(TeamPlayerMapping.C_FK_PLAYERID, INT),
                    c(TeamPlayerMapping.C_ISTEAMADMIN, INT), c(TeamPlayerMapping.C_PLAYERSKILL, TEXT),
                    c(TeamPlayerMapping.C_ISDELETED, INT)},
                    "UNIQUE(" + TeamPlayerMapping.C_FK_TEAMID + ", " + TeamPlayerMapping.C_FK_PLAYERID + ") ON CONFLICT REPLACE"));
            // Countries keep server ids and sort by the position column in queryCountries.
            list.add(table(CountryMaster.TABLE, CountryMaster.C_PK_COUNTRYID, false, new String[][]{
                    c(CountryMaster.C_COUNTRYNAME, TEXT), c(CountryMaster.C_COUNTRYSHORTNAME, TEXT),
                    c(CountryMaster.C_COUNTRYCODE, TEXT), c(CountryMaster.C_MOBILEMAXLENGTH, INT),
                    c(CountryMaster.C_MOBILEMINLENGTH, INT), c(CountryMaster.C_CURRENCY_SYMBOL, TEXT),
                    c(CountryMaster.C_POSITION, INT), c(CountryMaster.C_ISACTIVE, INT),
                    c(CountryMaster.C_IS_EMAIL_LOGIN_ENABLE, INT), c(CountryMaster.C_IS_HAVING_STATE, INT),
                    c(CountryMaster.C_IS_EVTETRA_LOGIN_ENABLED, INT), c(CountryMaster.C_IS_CAPTCHA_ENABLED, INT),
                    c(CountryMaster.C_IS_DEFAULT_PIN_ENABLED, INT), c(CountryMaster.C_IS_MOBILE_LOGIN_ENABLED, INT),
                    c(CountryMaster.C_IS_OTPLESS_ENABLED, INT), c(CountryMaster.C_CREATEDDATE, TEXT),
                    c(CountryMaster.C_MODIFIEDDATE, TEXT)}));
            list.add(table(StateMaster.TABLE, StateMaster.C_PK_STATEID, false, new String[][]{
                    c(StateMaster.C_STATENAME, TEXT), c(StateMaster.C_FK_COUNTRYID, INT), c(StateMaster.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(StateMaster.C_CREATEDDATE, TEXT), c(StateMaster.C_MODIFIEDDATE, TEXT)}));
            list.add(table(CityMaster.TABLE, CityMaster.C_PK_CITYID, false, new String[][]{
                    c(CityMaster.C_CITYNAME, TEXT), c(CityMaster.C_FK_STATEID, INT), c(CityMaster.C_FK_COUNTRYID, INT),
                    c(CityMaster.C_ISACTIVE, "INTEGER DEFAULT 1"), c(CityMaster.C_CREATEDDATE, TEXT), c(CityMaster.C_MODIFIEDDATE, TEXT)}));
            list.add(table(GroundMaster.TABLE, GroundMaster.C_PK_GROUNDID, false, new String[][]{
                    c(GroundMaster.C_GROUNDNAME, TEXT), c(GroundMaster.C_FK_CITYID, INT), c(GroundMaster.C_LATITUDE, TEXT),
                    c(GroundMaster.C_LONGITUDE, TEXT), c(GroundMaster.C_MATCH_COUNT, INT), c(GroundMaster.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(GroundMaster.C_CREATEDDATE, TEXT), c(GroundMaster.C_MODIFIEDDATE, TEXT)}));
            list.add(table(ExtraType.TABLE, ExtraType.C_PK_EXTRATYPEID, false, new String[][]{
                    c(ExtraType.C_TYPE, TEXT), c(ExtraType.C_TYPE_CODE, TEXT), c(ExtraType.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(ExtraType.C_CREATEDDATE, TEXT), c(ExtraType.C_MODIFIEDDATE, TEXT)}));
            list.add(table(BowlingType.TABLE, BowlingType.C_PK_BOWLINGTYPEID, false, new String[][]{
                    c(BowlingType.C_TYPE, TEXT), c(BowlingType.C_DESCRIPTION, TEXT), c(BowlingType.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(BowlingType.C_CREATEDDATE, TEXT), c(BowlingType.C_MODIFIEDDATE, TEXT)}));
            list.add(table(PlayingRole.TABLE, PlayingRole.C_PK_PLAYINGROLEID, false, new String[][]{
                    c(PlayingRole.C_ROLE, TEXT), c(PlayingRole.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(PlayingRole.C_CREATEDDATE, TEXT), c(PlayingRole.C_MODIFIEDDATE, TEXT)}));
            list.add(table(DismissType.TABLE, DismissType.C_PK_DISMISSTYPEID, false, new String[][]{
                    c(DismissType.C_TYPE, TEXT), c(DismissType.C_TYPE_CODE, TEXT), c(DismissType.C_DISPLAYTEMPLATE, TEXT),
                    c(DismissType.C_ISACTIVE, "INTEGER DEFAULT 1"), c(DismissType.C_CREATEDDATE, TEXT),
                    c(DismissType.C_MODIFIEDDATE, TEXT)}));
            list.add(table(ShotType.TABLE, ShotType.C_PK_SHOT_TYPE_ID, false, new String[][]{
                    c(ShotType.C_BOWLING_TYPE_ID, INT), c(ShotType.C_WAGON_PART, INT), c(ShotType.C_SHOT_NAME, TEXT),
                    c(ShotType.C_SHOT_IMAGE_NAME, TEXT), c(ShotType.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(ShotType.C_CREATEDDATE, TEXT), c(ShotType.C_MODIFIEDDATE, TEXT)}));
            // The event name itself is UNIQUE with REPLACE, so storing an event under an existing
            // name deletes the old row even though the new row gets a different generated key.
            list.add(table(AnalyticsEvent.TABLE, AnalyticsEvent.C_PK_ANALYTICS_EVENT_ID, true, new String[][]{
                    c(AnalyticsEvent.C_EVENT_NAME, TEXT + " UNIQUE ON CONFLICT REPLACE"),
                    c(AnalyticsEvent.C_IS_TRACKING_IN_FIREBASE, INT), c(AnalyticsEvent.C_IS_TRACKING_IN_SNAPYR, INT),
                    c(AnalyticsEvent.C_IS_TRACKING_IN_SMART_LOOK, INT), c(AnalyticsEvent.C_ISACTIVE, "INTEGER DEFAULT 1"),
                    c(AnalyticsEvent.C_CREATEDDATE, TEXT), c(AnalyticsEvent.C_MODIFIEDDATE, TEXT)}));
            // Recorded clips; getVideoAnalysisList shows only rows whose deleted flag is 0.
            list.add(table(VideoAnalysis.TABLE, VideoAnalysis.C_PK_VIDEO_ID, true, new String[][]{
                    c(VideoAnalysis.C_VIDEODISPLAYNAME, TEXT), c(VideoAnalysis.C_VIDEOFILENAME, TEXT),
                    c(VideoAnalysis.C_VIDEOPATH, TEXT), c(VideoAnalysis.C_VIDEOLENGTH, TEXT), c(VideoAnalysis.C_TEAMNAME, TEXT),
                    c(VideoAnalysis.C_STATUS, TEXT), c(VideoAnalysis.C_VIDEOTHUMPATH, TEXT),
                    c(VideoAnalysis.C_VIDEOTHUMBFILENAME, TEXT), c(VideoAnalysis.C_FK_BATCHID, INT),
                    c(VideoAnalysis.C_FK_CREATEDBY, INT), c(VideoAnalysis.C_ISUPLOADED, INT), c(VideoAnalysis.C_ISDELETED, INT),
                    c(VideoAnalysis.C_CREATEDDATE, TEXT), c(VideoAnalysis.C_MODIFIEDDATE, TEXT)}));
            // The rule column keeps the whole JSON object as text, with the extra and run type
            // copied out beside it for lookup.
            list.add(table(ScoringRule.TABLE, ScoringRule.C_PK_SCORING_RULE_ID, true, new String[][]{
                    c(ScoringRule.C_EXTRA_TYPE, TEXT), c(ScoringRule.C_RUN_TYPE, TEXT), c(ScoringRule.C_RULE, TEXT)}));
            // Look-ups the scoring screens run on every ball.
            list.add("CREATE INDEX IF NOT EXISTS idx_ball_match_inning ON " + BallByBallStatistic.TABLE + "("
                    + BallByBallStatistic.C_FK_MATCHID + ", " + BallByBallStatistic.C_INNING + ")");
            // Serves equality lookups on the city name.
            list.add("CREATE INDEX IF NOT EXISTS idx_city_name ON " + CityMaster.TABLE + "(" + CityMaster.C_CITYNAME + ")");
            // Serves getGrounds, which filters grounds by city.
            list.add("CREATE INDEX IF NOT EXISTS idx_ground_city ON " + GroundMaster.TABLE + "(" + GroundMaster.C_FK_CITYID + ")");
            return list;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Generic access
    // ------------------------------------------------------------------------------------------

    /** Tables whose primary key is assigned locally; a key of 0 or less in a new row is dropped. */
    private static String localPrimaryKey(String table) {
        // Returns the key column of each table built with autoIncrement true, and null for every
        // other table. A table added to createStatements with autoIncrement true needs an entry
        // here; otherwise prepare leaves a key of 0 in place, SQLite stores the row under id 0,
        // and the next such row replaces it.
        if (MatchScore.TABLE.equals(table)) return MatchScore.C_PK_MATCHDETID;
        if (MatchPlayerBat.TABLE.equals(table)) return MatchPlayerBat.C_PK_PLAYERBATID;
        if (MatchPlayerBowl.TABLE.equals(table)) return MatchPlayerBowl.C_PK_PLAYERBOWLID;
        if (BallByBallStatistic.TABLE.equals(table)) return BallByBallStatistic.C_PK_MATCHSTATID;
        if (BallByBallSuperOver.TABLE.equals(table)) return BallByBallSuperOver.C_PK_MATCHSUPEROVERBBID;
        if (BallByBallExtendedCommentary.TABLE.equals(table)) return BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID;
        if (MatchOverSummary.TABLE.equals(table)) return MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID;
        if (MatchPlayingSquad.TABLE.equals(table)) return MatchPlayingSquad.C_PK_PLAYINGSQUADID;
        if (FallOfWicket.TABLE.equals(table)) return FallOfWicket.C_PK_FALLOFWICKETID;
        if (Partnership.TABLE.equals(table)) return Partnership.C_PK_PARTNERSHIPID;
        if (BattingDurations.TABLE.equals(table)) return BattingDurations.C_PK_BATTINGDURATIONID;
        if (MatchNote.TABLE.equals(table)) return MatchNote.C_PK_MATCH_NOTE_ID;
        if (MatchDLS.TABLE.equals(table)) return MatchDLS.C_PK_MATCHDLSID;
        if (MatchAuditLog.TABLE.equals(table)) return MatchAuditLog.C_PK_MATCH_AUDIT_LOGID;
        if (UndoTransaction.TABLE.equals(table)) return UndoTransaction.C_PK_ID;
        if (TeamPlayerMapping.TABLE.equals(table)) return TeamPlayerMapping.C_PK_MAPPINGID;
        if (AnalyticsEvent.TABLE.equals(table)) return AnalyticsEvent.C_PK_ANALYTICS_EVENT_ID;
        if (VideoAnalysis.TABLE.equals(table)) return VideoAnalysis.C_PK_VIDEO_ID;
        if (ScoringRule.TABLE.equals(table)) return ScoringRule.C_PK_SCORING_RULE_ID;
        return null;
    }

    /** The column that ties a row of this table to its match. */
    private static String matchColumn(String table) {
        // The match table is filtered by its own key and the undo table by its own column. Every
        // other table gets the column name defined by MatchScore, so this works only for tables
        // whose match column carries that same name.
        if (MatchMaster.TABLE.equals(table)) return MatchMaster.C_PK_MACTHID;
        if (UndoTransaction.TABLE.equals(table)) return UndoTransaction.C_FK_MATCH_ID;
        return MatchScore.C_FK_MATCHID;
    }

    private static ContentValues prepare(String table, ContentValues values) {
        // Works on a copy, so the caller's ContentValues keep their key and the same object can be
        // inserted twice.
        ContentValues cv = new ContentValues(values);
        String pk = localPrimaryKey(table);
        // Only locally keyed tables are touched. Server-keyed rows keep whatever id they carry,
        // even 0.
        if (pk != null && cv.containsKey(pk)) {
            Long id = cv.getAsLong(pk);
            // getAsLong gives null for a missing or unparsable value. A key of 0 or null is
            // removed so SQLite assigns the next id: a row arriving with key 0 becomes a new row,
            // while one arriving with key 57 replaces row 57.
            if (id == null || id <= 0) {
                cv.remove(pk);
            }
        }
        return cv;
    }

    /**
     * Inserts one row, replacing a row with the same key. Returns the row id, or -1 on failure.
     */
    public long insert(String table, ContentValues values) {
        // Null is reported as -1, the same as a failed insert, so callers need only one check.
        if (values == null) {
            return -1;
        }
        try {
            // CONFLICT_REPLACE deletes any row that clashes on the key or a UNIQUE column before
            // inserting. The value returned is the rowid, which for an INTEGER PRIMARY KEY table
            // is the key itself, so insertMatchScore can store it as the row's id.
            return db().insertWithOnConflict(table, null, prepare(table, values), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Failures are logged and turned into -1 rather than thrown, so a failed single insert
            // never crashes the caller.
            Logger.e(e, "insert into " + table);
            return -1;
        }
    }

    /**
     * Inserts the rows in one transaction, replacing rows with the same key. Null entries are
     * skipped.
     */
    public void insert(String table, ContentValues[] values) {
        // A ContentValues[] is also a Parcelable[], so both overloads share insertAll.
        insertAll(table, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Same as {@link #insert(String, ContentValues[])}, for callers that spread an array. */
    public void insert(String table, Parcelable... values) {
        // ContentValues implements Parcelable, so callers can pass rows one by one; entries of any
        // other Parcelable type are skipped.
        insertAll(table, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts the rows, keeping any row already stored under the same key. */
    public void insertConflictReject(String table, ContentValues[] values) {
        // CONFLICT_IGNORE makes a clashing row a silent no-op that returns -1 without throwing, so
        // the loop carries on and the stored row wins.
        insertAll(table, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Same as {@link #insertConflictReject(String, ContentValues[])}, for spread arrays. */
    public void insertConflictReject(String table, Parcelable... values) {
        insertAll(table, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void insertAll(String table, Parcelable[] values, int conflict) {
        // Null or empty input returns before any transaction is opened.
        if (values == null || values.length == 0) {
            return;
        }
        SQLiteDatabase db = db();
        // All rows go in or none do. If this runs inside a caller's transaction on the same
        // connection, it nests, and a failure here also makes the outer transaction roll back at
        // its end.
        db.beginTransaction();
        try {
            for (Parcelable row : values) {
                // instanceof is false for null, so null entries are skipped as well as
                // non-ContentValues parcelables.
                if (row instanceof ContentValues) {
                    db.insertWithOnConflict(table, null, prepare(table, (ContentValues) row), conflict);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(e, "bulk insert into " + table);
            // The error is rethrown after logging, unlike the single-row insert. Since the try
            // body throws only unchecked exceptions, Java allows this rethrow without a throws
            // clause. endTransaction below then rolls back every row already written.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts a playing-squad row; a row for the same match, team and player is replaced. */
    /** The stored video analysis rows that are not deleted, newest first. */
    public ArrayList<VideoAnalysisModelKt> getVideoAnalysisList() {
        ArrayList<VideoAnalysisModelKt> list = new ArrayList<>();
        // The deleted flag is bound as "0". Keys are AUTOINCREMENT and only grow, so sorting by
        // key descending gives the latest stored first. try-with-resources closes the cursor even
        // if a row's conversion throws.
        try (Cursor cursor = db().query(VideoAnalysis.TABLE, null, VideoAnalysis.C_ISDELETED + " = ?",
                new String[]{"0"}, null, null, VideoAnalysis.C_PK_VIDEO_ID + " DESC")) {
            while (cursor.moveToNext()) {
                list.add(new VideoAnalysisModelKt(cursor));
            }
        }
        return list;
    }

    /**
     * Delegates to insert. On the squad table, the UNIQUE(match, team, player) REPLACE rule means
     * saving a player twice leaves one row, stored under a new key.
     */
    public long insertPlayingSquad(String table, ContentValues values) {
        return insert(table, values);
    }

    /**
     * Passes straight through; the caller owns the where clause and must bind its values in
     * whereArgs. Returns the number of rows changed.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db().update(table, values, whereClause, whereArgs);
    }

    public void deleteTableData(String table) {
        // A null where clause deletes every row of the table.
        db().delete(table, null, null);
    }

    /** Deletes every row of the table that belongs to the match. */
    public void deleteMatchdata(String table, int matchId) {
        // matchColumn picks the filter column. For example, deleteMatchdata(MatchMaster.TABLE, 12)
        // deletes the match row whose own key is 12, while the same call on a ball table deletes
        // every delivery of match 12.
        db().delete(table, matchColumn(table) + " = ?", new String[]{s(matchId)});
    }

    private Cursor rawQuery(String sql, String... args) {
        // The caller must close the returned cursor. With no arguments the varargs array is simply
        // empty.
        return db().rawQuery(sql, args);
    }

    /**
     * Reads column 0 of the first row. An empty result or a NULL value gives the fallback; for
     * example, an unknown id gives 0, while COUNT(*) always returns its count.
     */
    private int queryInt(int fallback, String sql, String... args) {
        Cursor c = rawQuery(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getInt(0);
            }
            return fallback;
        } finally {
            // Closed in finally so an exception while reading still releases the cursor.
            c.close();
        }
    }

    /**
     * Same contract as queryInt for text: no row or a NULL value gives the fallback, usually "".
     */
    private String queryString(String fallback, String sql, String... args) {
        Cursor c = rawQuery(sql, args);
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
            return fallback;
        } finally {
            c.close();
        }
    }

    /** The current row as a JSON object keyed by column name, values in their stored types. */
    private static JSONObject rowToJson(Cursor c) {
        JSONObject json = new JSONObject();
        try {
            // Types are read per value, not per declared column. A number stored in a TEXT column
            // comes out as a number, and a label such as "4.3" stays a string.
            for (int i = 0; i < c.getColumnCount(); i++) {
                String name = c.getColumnName(i);
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        json.put(name, c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        json.put(name, c.getDouble(i));
                        break;
                    // NULL is written as JSONObject.NULL so the key stays present in the exported
                    // object instead of vanishing.
                    case Cursor.FIELD_TYPE_NULL:
                        json.put(name, JSONObject.NULL);
                        break;
                    default:
                        json.put(name, c.getString(i));
                        break;
                }
            }
        } catch (JSONException e) {
            // A failed put leaves the object with the columns written so far; nothing is thrown.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * One JSON object per row in cursor order; an empty result gives an empty array rather than
     * null.
     */
    private JSONArray queryJson(String sql, String... args) {
        JSONArray array = new JSONArray();
        Cursor c = rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                array.put(rowToJson(c));
            }
        } finally {
            c.close();
        }
        return array;
    }

    /** Turns "5,9" into the placeholders and arguments of a NOT IN filter; empty gives none. */
    private static String notIn(String column, String commaIds, List<String> args) {
        // Empty or null input adds no filter and no arguments.
        if (TextUtils.isEmpty(commaIds)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each id is trimmed and blanks are skipped. For "5, 9," this adds "5" and "9" to args and
        // returns " AND col NOT IN (?, ?)". The SQL placeholders and the args must stay in the
        // same order, so callers add this filter after their own placeholders.
        for (String id : commaIds.split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            sb.append(sb.length() == 0 ? "?" : ", ?");
            args.add(trimmed);
        }
        // A string of only commas leaves the builder empty and returns "", so there is never an
        // empty NOT IN ().
        return sb.length() == 0 ? "" : " AND " + column + " NOT IN (" + sb + ")";
    }

    private static String[] toArray(List<String> args) {
        return args.toArray(new String[0]);
    }

    // ------------------------------------------------------------------------------------------
    // Metadata: countries, states, cities, grounds and the type tables
    // ------------------------------------------------------------------------------------------

    /**
     * Clears the metadata a full resync rewrites. Countries stay: they are loaded before login
     * and are only added to, never replaced, by the metadata sync.
     */
    public void deleteMetadata() {
        // All nine deletes share one transaction, so a failure leaves every metadata table as it
        // was.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (String table : new String[]{StateMaster.TABLE, CityMaster.TABLE, GroundMaster.TABLE,
                    ExtraType.TABLE, BowlingType.TABLE, PlayingRole.TABLE, DismissType.TABLE,
                    MatchNoteType.TABLE, ShotType.TABLE}) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Loads the scoring rules shipped as the JSON array asset {@link #SCORING_RULES_ASSET}, one
     * object per rule with "extraType" and "runType". Without the asset nothing is stored.
     */
    public void insertScoringRules() {
        InputStream in = null;
        try {
            in = context.getAssets().open(SCORING_RULES_ASSET);
            // The asset is read into memory in 4 KB chunks before parsing.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded as UTF-8; a parse failure lands in the JSONException handler before any row
            // is touched.
            JSONArray rules = new JSONArray(out.toString("UTF-8"));
            ContentValues[] values = new ContentValues[rules.length()];
            for (int i = 0; i < rules.length(); i++) {
                // getJSONObject throws if an element is not an object, which also stops the load
                // before the database is changed.
                JSONObject rule = rules.getJSONObject(i);
                ContentValues cv = new ContentValues();
                // The JSON keys read are the column-name constants themselves, so the asset's
                // property names must equal those column names. optString gives "" for a missing
                // key.
                cv.put(ScoringRule.C_EXTRA_TYPE, rule.optString(ScoringRule.C_EXTRA_TYPE));
                cv.put(ScoringRule.C_RUN_TYPE, rule.optString(ScoringRule.C_RUN_TYPE));
                cv.put(ScoringRule.C_RULE, rule.toString());
                values[i] = cv;
            }
            SQLiteDatabase db = db();
            db.beginTransaction();
            try {
                // The delete and the bulk insert run on the same connection, inside this
                // transaction.
                deleteTableData(ScoringRule.TABLE);
                // insertAll opens a nested transaction. If a row fails it rethrows, the outer
                // transaction ends without success, and the delete is rolled back, so the previous
                // rules stay.
                insert(ScoringRule.TABLE, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before the wider IOException below, since it is
            // a subclass. A missing asset only logs a warning and leaves the stored rules
            // untouched.
            Logger.w("No scoring rules asset " + SCORING_RULES_ASSET);
        } catch (IOException | JSONException | RuntimeException e) {
            // SQLite errors are RuntimeExceptions, so a failed write is logged here rather than
            // reaching the caller.
            Logger.e(e, "insertScoringRules");
        } finally {
            // The stream is closed whatever happened; an error while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A city's country is its own country id when that is set and not 0, else its state's country.
     * NULLIF turns 0 into NULL and COALESCE takes the first non-null value. For example, a city
     * with country 0 in a state of country 3 gives 3; a city with 0 and no state gives NULL and
     * matches no country filter.
     */
    private static final String CITY_COUNTRY = "COALESCE(NULLIF(c." + CityMaster.C_FK_COUNTRYID + ", 0), s."
            + StateMaster.C_FK_COUNTRYID + ")";
    /**
     * LEFT JOIN keeps cities that have no state row; their state-side columns are NULL.
     */
    private static final String CITY_JOIN = CityMaster.TABLE + " c LEFT JOIN " + StateMaster.TABLE + " s ON s."
            + StateMaster.C_PK_STATEID + " = c." + CityMaster.C_FK_STATEID;

    /**
     * Reads only id, name and state id from the query's columns.
     */
    private static City cityFromCursor(Cursor c) {
        City city = new City();
        city.setPkCityId(c.getInt(c.getColumnIndexOrThrow(CityMaster.C_PK_CITYID)));
        city.setCityName(c.getString(c.getColumnIndexOrThrow(CityMaster.C_CITYNAME)));
        city.setFkStateId(c.getInt(c.getColumnIndexOrThrow(CityMaster.C_FK_STATEID)));
        return city;
    }

    private ArrayList<City> queryCities(String where, String... args) {
        ArrayList<City> list = new ArrayList<>();
        // A null where clause lists every city. Sorting uses NOCASE, which SQLite applies to ASCII
        // letters only.
        Cursor c = rawQuery("SELECT c." + CityMaster.C_PK_CITYID + ", c." + CityMaster.C_CITYNAME + ", c."
                + CityMaster.C_FK_STATEID + ", " + CITY_COUNTRY + " AS " + CityMaster.C_FK_COUNTRYID + " FROM " + CITY_JOIN
                + (where == null ? "" : " WHERE " + where) + " ORDER BY c." + CityMaster.C_CITYNAME + " COLLATE NOCASE", args);
        try {
            while (c.moveToNext()) {
                list.add(cityFromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<City> getCities() {
        return queryCities(null);
    }

    public ArrayList<City> getCitiesOfState(int stateId) {
        return queryCities("c." + CityMaster.C_FK_STATEID + " = ?", s(stateId));
    }

    public City getCityFromCityId(int cityId) {
        // The key is unique, so the list has at most one city.
        ArrayList<City> list = queryCities("c." + CityMaster.C_PK_CITYID + " = ?", s(cityId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The city's name, or "" when the id is unknown. */
    public String getCityFromId(int cityId) {
        return queryString("", "SELECT " + CityMaster.C_CITYNAME + " FROM " + CityMaster.TABLE + " WHERE "
                + CityMaster.C_PK_CITYID + " = ?", s(cityId));
    }

    /** The id of the city with this name (ignoring case and outer spaces), or 0. */
    public int getCityIdFromCity(String cityName) {
        // Blank or null names return 0 without a query.
        if (cityName == null || cityName.trim().length() == 0) {
            return 0;
        }
        // LIMIT 1 because names need not be unique; of several equal names, one arbitrary match is
        // returned. NOCASE ignores ASCII case only.
        return queryInt(0, "SELECT " + CityMaster.C_PK_CITYID + " FROM " + CityMaster.TABLE + " WHERE "
                + CityMaster.C_CITYNAME + " = ? COLLATE NOCASE LIMIT 1", cityName.trim());
    }

    /** The id of the country's city with this name (ignoring case and outer spaces), or 0. */
    public int getCityIdFromCity(String cityName, int countryId) {
        if (cityName == null || cityName.trim().length() == 0) {
            return 0;
        }
        // CITY_COUNTRY is an expression with no column affinity, so a text-bound "3" would not
        // equal the integer 3. CAST makes the comparison numeric. The city name and the country id
        // are bound in that order, matching the two placeholders.
        return queryInt(0, "SELECT c." + CityMaster.C_PK_CITYID + " FROM " + CITY_JOIN + " WHERE c." + CityMaster.C_CITYNAME
                + " = ? COLLATE NOCASE AND " + CITY_COUNTRY + " = CAST(? AS INTEGER) LIMIT 1", cityName.trim(), s(countryId));
    }

    public int getStateIdFromCity(int cityId) {
        // 0 for an unknown city or one without a state.
        return queryInt(0, "SELECT " + CityMaster.C_FK_STATEID + " FROM " + CityMaster.TABLE + " WHERE "
                + CityMaster.C_PK_CITYID + " = ?", s(cityId));
    }

    public int getCountryIdFromCityId(int cityId) {
        // A city with no resolvable country gives NULL, which queryInt turns into 0.
        return queryInt(0, "SELECT " + CITY_COUNTRY + " FROM " + CITY_JOIN + " WHERE c." + CityMaster.C_PK_CITYID
                + " = ?", s(cityId));
    }

    public Country getCountryFromCity(City city) {
        if (city == null) {
            return null;
        }
        // Two lookups: the city's country id, then that country's row. An unknown city leads to a
        // lookup of id 0.
        return getCountryFromId(getCountryIdFromCityId(city.getPkCityId()));
    }

    public State getStateFromCity(City city) {
        if (city == null) {
            return null;
        }
        // An unknown city leads to a lookup of state id 0.
        return getStateFromStateId(getStateIdFromCity(city.getPkCityId()));
    }

    private ArrayList<State> queryStates(String where, String... args) {
        ArrayList<State> list = new ArrayList<>();
        // States sort by name ignoring ASCII case; a null where clause lists all.
        Cursor c = rawQuery("SELECT * FROM " + StateMaster.TABLE + (where == null ? "" : " WHERE " + where)
                + " ORDER BY " + StateMaster.C_STATENAME + " COLLATE NOCASE", args);
        try {
            while (c.moveToNext()) {
                State state = new State();
                state.setPkStateId(c.getInt(c.getColumnIndexOrThrow(StateMaster.C_PK_STATEID)));
                state.setStateName(c.getString(c.getColumnIndexOrThrow(StateMaster.C_STATENAME)));
                state.setFkCountryId(c.getInt(c.getColumnIndexOrThrow(StateMaster.C_FK_COUNTRYID)));
                list.add(state);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<State> getAllStates() {
        return queryStates(null);
    }

    public State getStateFromStateId(int stateId) {
        ArrayList<State> list = queryStates(StateMaster.C_PK_STATEID + " = ?", s(stateId));
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<Country> queryCountries(String where, String... args) {
        ArrayList<Country> list = new ArrayList<>();
        // Countries sort by their position column first and by name only among equal positions.
        Cursor c = rawQuery("SELECT * FROM " + CountryMaster.TABLE + (where == null ? "" : " WHERE " + where)
                + " ORDER BY " + CountryMaster.C_POSITION + ", " + CountryMaster.C_COUNTRYNAME + " COLLATE NOCASE", args);
        try {
            while (c.moveToNext()) {
                list.add(new Country(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<Country> getCountries() {
        return queryCountries(null);
    }

    public Country getCountryFromId(int countryId) {
        ArrayList<Country> list = queryCountries(CountryMaster.C_PK_COUNTRYID + " = ?", s(countryId));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The country row, which carries the mobile number length limits, or null. */
    public Country getMobileMaxLengthBaseOnCountry(int countryId) {
        // Returns the whole country row; the caller reads the length limits from it.
        return getCountryFromId(countryId);
    }

    public String getCountryShortName(int countryId) {
        return queryString("", "SELECT " + CountryMaster.C_COUNTRYSHORTNAME + " FROM " + CountryMaster.TABLE
                + " WHERE " + CountryMaster.C_PK_COUNTRYID + " = ?", s(countryId));
    }

    /** The logged-in user's country id, from the stored user row, or 0 for a guest. */
    public int getCurrentUserCountryId() {
        // A guest with no current user gets 0 without a query.
        User user = NorviRex.getApp().getCurrentUser();
        if (user == null) {
            return 0;
        }
        int stored = queryInt(0, "SELECT " + UserMaster.C_FK_COUNTRYID + " FROM " + UserMaster.TABLE + " WHERE "
                + UserMaster.C_PK_USERID + " = ?", s(user.getUserId()));
        // The stored row wins when it holds a country above 0; otherwise the in-memory user's
        // value is used. For example, stored 0 with user country 4 gives 4.
        return stored > 0 ? stored : user.getCountryId();
    }

    /** The currency symbol of the logged-in user's country, or "" when it is not known. */
    public String getCurrentUserCurrency() {
        // A guest resolves to country 0, which normally matches no country, giving "".
        return queryString("", "SELECT " + CountryMaster.C_CURRENCY_SYMBOL + " FROM " + CountryMaster.TABLE
                + " WHERE " + CountryMaster.C_PK_COUNTRYID + " = ?", s(getCurrentUserCountryId()));
    }

    /**
     * CursorAdapter needs a column named "_id", so the city id is aliased to it.
     */
    private static final String CITY_CURSOR_COLUMNS = "c." + CityMaster.C_PK_CITYID + " AS _id, c."
            + CityMaster.C_CITYNAME + ", c." + CityMaster.C_FK_STATEID;

    /** Cities of the country for a CursorAdapter: "_id" is the city id, then the name. */
    public Cursor getCitiesCursorOfCountry(int countryId) {
        // Returns an open cursor that the caller or its adapter must close. CAST keeps the country
        // comparison numeric, as in getCityIdFromCity.
        return rawQuery("SELECT " + CITY_CURSOR_COLUMNS + " FROM " + CITY_JOIN + " WHERE " + CITY_COUNTRY
                + " = CAST(? AS INTEGER) ORDER BY c." + CityMaster.C_CITYNAME + " COLLATE NOCASE", s(countryId));
    }

    /** Cities whose name contains the keyword, for the city suggestion lists. */
    public Cursor getCitiesCursorByKeyword(String keyword) {
        // Backslashes are escaped first so the ones added for % and _ are not doubled again.
        // ESCAPE '\' then makes those characters literal: "a_b" becomes "%a\_b%" and no longer
        // lets _ match any character. A null keyword gives "%%", which lists every city. SQLite's
        // LIKE ignores ASCII case.
        String pattern = "%" + (keyword == null ? "" : keyword.trim().replace("\\", "\\\\")
                .replace("%", "\\%").replace("_", "\\_")) + "%";
        return rawQuery("SELECT " + CITY_CURSOR_COLUMNS + " FROM " + CITY_JOIN + " WHERE c." + CityMaster.C_CITYNAME
                + " LIKE ? ESCAPE '\\' ORDER BY c." + CityMaster.C_CITYNAME + " COLLATE NOCASE", pattern);
    }

    /** Cities of the country whose name contains the keyword, for a country's city suggestion list. */
    public Cursor getCitiesCursorByKeyword(String keyword, int countryId) {
        // Same escaping as the single-argument version; the name pattern and the country id are
        // bound in placeholder order.
        String pattern = "%" + (keyword == null ? "" : keyword.trim().replace("\\", "\\\\")
                .replace("%", "\\%").replace("_", "\\_")) + "%";
        return rawQuery("SELECT " + CITY_CURSOR_COLUMNS + " FROM " + CITY_JOIN + " WHERE c." + CityMaster.C_CITYNAME
                + " LIKE ? ESCAPE '\\' AND " + CITY_COUNTRY + " = CAST(? AS INTEGER) ORDER BY c." + CityMaster.C_CITYNAME
                + " COLLATE NOCASE", pattern, s(countryId));
    }

    public Cursor getAllCitiesCursor() {
        // Every city, for adapters that show the full list; the caller closes the cursor.
        return rawQuery("SELECT " + CITY_CURSOR_COLUMNS + " FROM " + CITY_JOIN + " ORDER BY c."
                + CityMaster.C_CITYNAME + " COLLATE NOCASE");
    }

    private ArrayList<Ground> queryGrounds(String where, String... args) {
        ArrayList<Ground> list = new ArrayList<>();
        // The where clause is required here; the callers in this class always pass one.
        Cursor c = rawQuery("SELECT * FROM " + GroundMaster.TABLE + " WHERE " + where + " ORDER BY "
                + GroundMaster.C_GROUNDNAME + " COLLATE NOCASE", args);
        try {
            while (c.moveToNext()) {
                list.add(new Ground(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public ArrayList<Ground> getGrounds(int cityId) {
        // Grounds of one city, ordered by name ignoring ASCII case.
        return queryGrounds(GroundMaster.C_FK_CITYID + " = ?", s(cityId));
    }

    /** The ground's name, or "" when the id is unknown. */
    public String getGroundFromId(int groundId) {
        // "" for an unknown ground id.
        return queryString("", "SELECT " + GroundMaster.C_GROUNDNAME + " FROM " + GroundMaster.TABLE + " WHERE "
                + GroundMaster.C_PK_GROUNDID + " = ?", s(groundId));
    }

    public Ground getGroundFromName(String groundName) {
        if (groundName == null) {
            return null;
        }
        // Matches the trimmed name ignoring ASCII case; when several grounds share the name, the
        // first in name order is returned.
        ArrayList<Ground> list = queryGrounds(GroundMaster.C_GROUNDNAME + " = ? COLLATE NOCASE", groundName.trim());
        return list.isEmpty() ? null : list.get(0);
    }

    public int getCityIdFromGroundId(int groundId) {
        // 0 for an unknown ground.
        return queryInt(0, "SELECT " + GroundMaster.C_FK_CITYID + " FROM " + GroundMaster.TABLE + " WHERE "
                + GroundMaster.C_PK_GROUNDID + " = ?", s(groundId));
    }

    /**
     * Bowling types in id order. With includeInactive the retired ones are listed too, so a
     * profile that still names one can show it.
     */
    public ArrayList<com.norvirex.norvirex.model.BowlingType> getBowlingStyle(boolean includeInactive) {
        ArrayList<com.norvirex.norvirex.model.BowlingType> list = new ArrayList<>();
        // Without includeInactive only rows whose active flag is 1 are returned.
        Cursor c = rawQuery("SELECT * FROM " + BowlingType.TABLE + (includeInactive ? "" : " WHERE "
                + BowlingType.C_ISACTIVE + " = 1") + " ORDER BY " + BowlingType.C_PK_BOWLINGTYPEID);
        try {
            while (c.moveToNext()) {
                com.norvirex.norvirex.model.BowlingType type = new com.norvirex.norvirex.model.BowlingType();
                type.setPkBowlingTypeId(c.getInt(c.getColumnIndexOrThrow(BowlingType.C_PK_BOWLINGTYPEID)));
                type.setType(c.getString(c.getColumnIndexOrThrow(BowlingType.C_TYPE)));
                list.add(type);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Playing roles in id order. */
    public ArrayList<com.norvirex.norvirex.model.PlayingRole> getPlayerSkill() {
        ArrayList<com.norvirex.norvirex.model.PlayingRole> list = new ArrayList<>();
        // Every playing role, active or not, in id order.
        Cursor c = rawQuery("SELECT * FROM " + PlayingRole.TABLE + " ORDER BY " + PlayingRole.C_PK_PLAYINGROLEID);
        try {
            while (c.moveToNext()) {
                com.norvirex.norvirex.model.PlayingRole role = new com.norvirex.norvirex.model.PlayingRole();
                role.setPkPlayingRoleId(c.getInt(c.getColumnIndexOrThrow(PlayingRole.C_PK_PLAYINGROLEID)));
                role.setRole(c.getString(c.getColumnIndexOrThrow(PlayingRole.C_ROLE)));
                list.add(role);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public String getDismissTypeCode(int dismissTypeId) {
        // "" when the dismiss type is not stored.
        return queryString("", "SELECT " + DismissType.C_TYPE_CODE + " FROM " + DismissType.TABLE + " WHERE "
                + DismissType.C_PK_DISMISSTYPEID + " = ?", s(dismissTypeId));
    }

    public com.norvirex.norvirex.model.DismissType getDismissType(int dismissTypeId) {
        Cursor c = rawQuery("SELECT * FROM " + DismissType.TABLE + " WHERE " + DismissType.C_PK_DISMISSTYPEID + " = ?",
                s(dismissTypeId));
        try {
            // null when the id is not stored.
            return c.moveToFirst() ? new com.norvirex.norvirex.model.DismissType(c) : null;
        } finally {
            c.close();
        }
    }

    /** The id of the extra type with this code ("B", "LB", ...), or 0. */
    public int getExtraTypeId(String typeCode) {
        // A null code is sent as "" because SQLiteDatabase rejects a null bind argument with an
        // exception.
        return queryInt(0, "SELECT " + ExtraType.C_PK_EXTRATYPEID + " FROM " + ExtraType.TABLE + " WHERE "
                + ExtraType.C_TYPE_CODE + " = ? COLLATE NOCASE LIMIT 1", typeCode == null ? "" : typeCode);
    }

    /** The id of the match note type with this code, or 0. */
    public int getMatchNoteTypeId(String typeCode) {
        // A null code is bound as "" for the same reason as in getExtraTypeId.
        return queryInt(0, "SELECT " + MatchNoteType.C_PK_MATCH_NOTE_TYPEID + " FROM " + MatchNoteType.TABLE
                + " WHERE " + MatchNoteType.C_TYPE_CODE + " = ? COLLATE NOCASE LIMIT 1", typeCode == null ? "" : typeCode);
    }

    public com.norvirex.norvirex.model.ShotType getShotTypeById(int shotTypeId) {
        // null when the shot id is not stored.
        Cursor c = rawQuery("SELECT * FROM " + ShotType.TABLE + " WHERE " + ShotType.C_PK_SHOT_TYPE_ID + " = ?", s(shotTypeId));
        try {
            return c.moveToFirst() ? new com.norvirex.norvirex.model.ShotType(c) : null;
        } finally {
            c.close();
        }
    }

    /** Active shots of one wagon-wheel part for the bowling type; shots of type 0 suit any. */
    public ArrayList<com.norvirex.norvirex.model.ShotType> getShotTypesOfWagonArea(int wagonPart, int bowlingTypeId) {
        ArrayList<com.norvirex.norvirex.model.ShotType> list = new ArrayList<>();
        // The wagon part and the bowling type are bound in placeholder order. The OR clause adds
        // shots stored with bowling type 0 to those of the given type, and only active shots are
        // kept.
        Cursor c = rawQuery("SELECT * FROM " + ShotType.TABLE + " WHERE " + ShotType.C_WAGON_PART + " = ? AND ("
                + ShotType.C_BOWLING_TYPE_ID + " = ? OR " + ShotType.C_BOWLING_TYPE_ID + " = 0) AND "
                + ShotType.C_ISACTIVE + " = 1 ORDER BY " + ShotType.C_PK_SHOT_TYPE_ID, s(wagonPart), s(bowlingTypeId));
        try {
            while (c.moveToNext()) {
                list.add(new com.norvirex.norvirex.model.ShotType(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public com.norvirex.norvirex.model.AnalyticsEvent getAnalyticEventFromName(String eventName) {
        // A null name is sent as "" because a null bind argument throws. LIMIT 1 with NOCASE picks
        // one row among names that differ only in ASCII case.
        Cursor c = rawQuery("SELECT * FROM " + AnalyticsEvent.TABLE + " WHERE " + AnalyticsEvent.C_EVENT_NAME
                + " = ? COLLATE NOCASE LIMIT 1", eventName == null ? "" : eventName);
        try {
            return c.moveToFirst() ? new com.norvirex.norvirex.model.AnalyticsEvent(c) : null;
        } finally {
            c.close();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Users, teams and players
    // ------------------------------------------------------------------------------------------

    private static int intOf(Cursor c, String column) {
        // A column the query did not select (index -1) or a NULL value both read as 0. This lets
        // playerFromCursor run on queries with or without the squad columns.
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }

    private static String stringOf(Cursor c, String column) {
        // A missing column gives null, and Cursor.getString also returns null for a NULL value.
        int index = c.getColumnIndex(column);
        return index < 0 ? null : c.getString(index);
    }

    /** A player from a UserMaster row, plus the squad flags when the query selected them. */
    private static Player playerFromCursor(Cursor c) {
        Player player = new Player();
        player.setPkPlayerId(intOf(c, UserMaster.C_PK_USERID));
        player.setName(stringOf(c, UserMaster.C_NAME));
        player.setPhoto(stringOf(c, UserMaster.C_PHOTO));
        player.setMobile(stringOf(c, UserMaster.C_MOBILE));
        player.setCountryCode(stringOf(c, UserMaster.C_COUNTRYCODE));
        player.setIsVerified(intOf(c, UserMaster.C_ISVERIFIED));
        player.setPlayerSkill(stringOf(c, UserMaster.C_PLAYERSKILL));
        player.setBattingHand(stringOf(c, UserMaster.C_BATTINGHAND));
        player.setFkBowlingTypeId(intOf(c, UserMaster.C_FK_BOWLINGTYPEID));
        // These squad flags are 0 when the query selected only UserMaster columns, as in
        // getPlayerFromID and teamPlayers.
        player.setIsCaptain(intOf(c, MatchPlayingSquad.C_ISCAPTAIN));
        player.setIsWicketKeeper(intOf(c, MatchPlayingSquad.C_ISWICKETKEEPER));
        // Only a stored 1 marks a substitute.
        player.setSubstitute(intOf(c, MatchPlayingSquad.C_ISSUBSTITUTE) == 1);
        return player;
    }

    /**
     * Maps every row through playerFromCursor and closes the cursor even on failure.
     */
    private ArrayList<Player> queryPlayers(String sql, String... args) {
        ArrayList<Player> list = new ArrayList<>();
        Cursor c = rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(playerFromCursor(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The player's name, or "" when the player is not stored. */
    public String getPlayerName(int playerId) {
        // "" when the player is not stored.
        return queryString("", "SELECT " + UserMaster.C_NAME + " FROM " + UserMaster.TABLE + " WHERE "
                + UserMaster.C_PK_USERID + " = ?", s(playerId));
    }

    public Player getPlayerFromID(int playerId) {
        // The key is unique, so the list has at most one player.
        ArrayList<Player> list = queryPlayers("SELECT * FROM " + UserMaster.TABLE + " WHERE " + UserMaster.C_PK_USERID
                + " = ?", s(playerId));
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteUserMaster(User user) {
        if (user != null) {
            // A null user is ignored; otherwise only that user's row is removed.
            db().delete(UserMaster.TABLE, UserMaster.C_PK_USERID + " = ?", new String[]{s(user.getUserId())});
        }
    }

    public Team getTeams(int teamId) {
        // null when the team is not stored.
        Cursor c = rawQuery("SELECT * FROM " + TeamMaster.TABLE + " WHERE " + TeamMaster.C_PK_TEAMID + " = ?", s(teamId));
        try {
            return c.moveToFirst() ? new Team(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Three placeholders in this order: the creator id, the player id for the mapping subquery,
     * and the team id to leave out. Inactive teams are left out even when the player created them,
     * and mapping rows flagged deleted do not count.
     */
    private static final String MY_TEAMS_WHERE = " WHERE t." + TeamMaster.C_ISACTIVE + " = 1 AND (t." + TeamMaster.C_FK_CREATEDBY
            + " = ? OR t." + TeamMaster.C_PK_TEAMID + " IN (SELECT " + TeamPlayerMapping.C_FK_TEAMID + " FROM "
            + TeamPlayerMapping.TABLE + " WHERE " + TeamPlayerMapping.C_FK_PLAYERID + " = ? AND "
            + TeamPlayerMapping.C_ISDELETED + " = 0)) AND t." + TeamMaster.C_PK_TEAMID + " != ?";

    /** Teams the player created or plays for, leaving out excludeTeamId (0 for none). */
    public ArrayList<Team> getAllMyTeams(int playerId, int excludeTeamId) {
        ArrayList<Team> list = new ArrayList<>();
        // Arguments are bound to match the three placeholders of MY_TEAMS_WHERE in order; teams
        // sort by name ignoring ASCII case.
        Cursor c = rawQuery("SELECT t.* FROM " + TeamMaster.TABLE + " t" + MY_TEAMS_WHERE + " ORDER BY t."
                + TeamMaster.C_NAME + " COLLATE NOCASE", s(playerId), s(playerId), s(excludeTeamId));
        try {
            while (c.moveToNext()) {
                list.add(new Team(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Ids of the teams getAllMyTeams returns. */
    public ArrayList<String> getAllMyTeamsId(int playerId, int excludeTeamId) {
        ArrayList<String> list = new ArrayList<>();
        // Same filter as getAllMyTeams but unsorted, returning each id as a string.
        Cursor c = rawQuery("SELECT t." + TeamMaster.C_PK_TEAMID + " FROM " + TeamMaster.TABLE + " t" + MY_TEAMS_WHERE,
                s(playerId), s(playerId), s(excludeTeamId));
        try {
            while (c.moveToNext()) {
                list.add(String.valueOf(c.getInt(0)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The team id is added first because its placeholder precedes the NOT IN filter in the SQL.
     */
    private ArrayList<Player> teamPlayers(int teamId, String excludeIds) {
        List<String> args = new ArrayList<>();
        args.add(s(teamId));
        String filter = notIn("u." + UserMaster.C_PK_USERID, excludeIds, args);
        // The inner JOIN leaves out mapped players who have no UserMaster row, and mapping rows
        // flagged deleted are left out too.
        return queryPlayers("SELECT u.* FROM " + TeamPlayerMapping.TABLE + " m JOIN " + UserMaster.TABLE + " u ON u."
                + UserMaster.C_PK_USERID + " = m." + TeamPlayerMapping.C_FK_PLAYERID + " WHERE m."
                + TeamPlayerMapping.C_FK_TEAMID + " = ? AND m." + TeamPlayerMapping.C_ISDELETED + " = 0" + filter
                + " ORDER BY u." + UserMaster.C_NAME + " COLLATE NOCASE", toArray(args));
    }

    public ArrayList<Player> getPlayersFromTeamId(int teamId) {
        // No exclusions: every active member of the team.
        return teamPlayers(teamId, null);
    }

    /** The team's players except the comma-separated ids. */
    public ArrayList<Player> getPlayersFromTeamId(int teamId, String excludeIds) {
        return teamPlayers(teamId, excludeIds);
    }

    /**
     * Same result as getPlayersFromTeamId(teamId).
     */
    public ArrayList<Player> getAllPlayersFromTeamId(int teamId) {
        return teamPlayers(teamId, null);
    }

    /**
     * The team's players as team members: each row joins the user with the team (captain, creator)
     * and the mapping (team admin), which TeamPlayers(Cursor) reads.
     */
    public ArrayList<TeamPlayers> getAllTeamPlayersFromTeamId(int teamId) {
        ArrayList<TeamPlayers> list = new ArrayList<>();
        // Each column is aliased to a plain name with no table prefix, and the user's name appears
        // as userName rather than under its column name. Captain and creator come from the team
        // row, and the admin flag from the mapping.
        Cursor c = rawQuery("SELECT u." + UserMaster.C_PK_USERID + " AS " + UserMaster.C_PK_USERID
                + ", u." + UserMaster.C_ISVERIFIED + " AS " + UserMaster.C_ISVERIFIED
                + ", u." + UserMaster.C_COUNTRYCODE + " AS " + UserMaster.C_COUNTRYCODE
                + ", u." + UserMaster.C_MOBILE + " AS " + UserMaster.C_MOBILE
                + ", u." + UserMaster.C_PHOTO + " AS " + UserMaster.C_PHOTO
                + ", u." + UserMaster.C_PLAYERSKILL + " AS " + UserMaster.C_PLAYERSKILL
                + ", u." + UserMaster.C_FK_COUNTRYID + " AS " + UserMaster.C_FK_COUNTRYID
                + ", u." + UserMaster.C_NAME + " AS userName"
                + ", t." + TeamMaster.C_FK_CAPTAINID + " AS " + TeamMaster.C_FK_CAPTAINID
                + ", t." + TeamMaster.C_FK_CREATEDBY + " AS " + TeamMaster.C_FK_CREATEDBY
                + ", t." + TeamMaster.C_ISCREATORTEAMADMIN + " AS " + TeamMaster.C_ISCREATORTEAMADMIN
                + ", m." + TeamPlayerMapping.C_ISTEAMADMIN + " AS " + TeamPlayerMapping.C_ISTEAMADMIN
                + " FROM " + TeamPlayerMapping.TABLE + " m JOIN " + UserMaster.TABLE + " u ON u." + UserMaster.C_PK_USERID
                + " = m." + TeamPlayerMapping.C_FK_PLAYERID + " JOIN " + TeamMaster.TABLE + " t ON t." + TeamMaster.C_PK_TEAMID
                + " = m." + TeamPlayerMapping.C_FK_TEAMID + " WHERE m." + TeamPlayerMapping.C_FK_TEAMID + " = ? AND m."
                + TeamPlayerMapping.C_ISDELETED + " = 0 ORDER BY u." + UserMaster.C_NAME + " COLLATE NOCASE", s(teamId));
        try {
            while (c.moveToNext()) {
                list.add(new TeamPlayers(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The team's players other than the given user, for verifying the team. */
    public ArrayList<Player> getTeamPlayersFromTeamId(int teamId, int userId) {
        // The user id becomes a one-entry exclusion list: for user 42 the filter is " AND u.<id>
        // NOT IN (?)" with "42" bound after the team id.
        return teamPlayers(teamId, String.valueOf(userId));
    }

    public void deletePlayerFromTeam(int teamId, int playerId) {
        // A hard delete of the mapping row; the ISDELETED flag is not used here.
        db().delete(TeamPlayerMapping.TABLE, TeamPlayerMapping.C_FK_TEAMID + " = ? AND " + TeamPlayerMapping.C_FK_PLAYERID
                + " = ?", new String[]{s(teamId), s(playerId)});
    }

    public void deleteTeamPlayers(int teamId) {
        // Removes every mapping row of the team, so the team then has no members in these queries.
        db().delete(TeamPlayerMapping.TABLE, TeamPlayerMapping.C_FK_TEAMID + " = ?", new String[]{s(teamId)});
    }

    // ------------------------------------------------------------------------------------------
    // Playing squads
    // ------------------------------------------------------------------------------------------

    private static final String SQUAD_SELECT = "SELECT u.*, p." + MatchPlayingSquad.C_FK_PLAYERID + ", p."
            + MatchPlayingSquad.C_PLAYER_NAME + ", p." + MatchPlayingSquad.C_ISCAPTAIN + ", p."
            + MatchPlayingSquad.C_ISWICKETKEEPER + ", p." + MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER + ", p."
            + MatchPlayingSquad.C_ISSUBSTITUTE + " FROM " + MatchPlayingSquad.TABLE + " p LEFT JOIN " + UserMaster.TABLE
            + " u ON u." + UserMaster.C_PK_USERID + " = p." + MatchPlayingSquad.C_FK_PLAYERID + " WHERE p."
            + MatchPlayingSquad.C_FK_TEAMID + " = ? AND p." + MatchPlayingSquad.C_FK_MATCHID + " = ?";

    /**
     * The base query LEFT JOINs UserMaster on the squad rows, so a squad player with no user row
     * still appears, with the user columns NULL. Arguments go team, match, then any exclusions,
     * matching the placeholder order; extraWhere must carry no placeholders of its own.
     */
    private ArrayList<Player> squadPlayers(int teamId, int matchId, String excludeIds, String extraWhere) {
        List<String> args = new ArrayList<>();
        args.add(s(teamId));
        args.add(s(matchId));
        String filter = notIn("p." + MatchPlayingSquad.C_FK_PLAYERID, excludeIds, args);
        ArrayList<Player> list = new ArrayList<>();
        // Sorting by the substitute flag and then the squad key puts the playing eleven first, in
        // the order their rows were stored, and substitutes last.
        Cursor c = rawQuery(SQUAD_SELECT + filter + (extraWhere == null ? "" : extraWhere) + " ORDER BY p."
                + MatchPlayingSquad.C_ISSUBSTITUTE + ", p." + MatchPlayingSquad.C_PK_PLAYINGSQUADID, toArray(args));
        try {
            while (c.moveToNext()) {
                Player player = playerFromCursor(c);
                // A squad row whose player is not in UserMaster still carries id and name.
                player.setPkPlayerId(intOf(c, MatchPlayingSquad.C_FK_PLAYERID));
                // The squad row's stored name fills in when the user row is missing or its name is
                // empty.
                if (TextUtils.isEmpty(player.getName())) {
                    player.setName(stringOf(c, MatchPlayingSquad.C_PLAYER_NAME));
                }
                list.add(player);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The squad of the team for the match, substitutes last, leaving out the comma-separated
     * ids. With markInSquad each player is flagged as being in the squad.
     */
    public ArrayList<Player> getPlayersFromTeamPlayingSquadWithSub(int teamId, int matchId, String excludeIds, boolean markInSquad) {
        // No extra filter: substitutes are included and sorted last.
        ArrayList<Player> list = squadPlayers(teamId, matchId, excludeIds, null);
        if (markInSquad) {
            for (Player player : list) {
                // Marks every returned player as in the squad, for screens that show squad
                // membership.
                player.setIsInSquad(1);
            }
        }
        return list;
    }

    /** Squad members who can bat (substitutes left out), except the comma-separated ids. */
    public ArrayList<Player> getPlayersFromPlayingSquad(int teamId, int matchId, String excludeIds) {
        // Only rows whose substitute flag is 0 can bat.
        return squadPlayers(teamId, matchId, excludeIds, " AND p." + MatchPlayingSquad.C_ISSUBSTITUTE + " = 0");
    }

    /** Squad members who can bowl or field, the substitute included, except the given ids. */
    public ArrayList<Player> getPlayersFromPlayingSquadForBowler(int teamId, int matchId, String excludeIds) {
        // The substitute is kept so that he can field.
        return squadPlayers(teamId, matchId, excludeIds, null);
    }

    public Player getCaptainPlayer(int matchId, int teamId) {
        // If several rows carry the captain flag, the first in squad order is returned.
        ArrayList<Player> list = squadPlayers(teamId, matchId, null, " AND p." + MatchPlayingSquad.C_ISCAPTAIN + " = 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The player keeping wicket now: the active keeper, else the named keeper. */
    public Player getCurrentKeeper(int teamId, int matchId) {
        // Collects every row with either keeper flag; the active keeper is picked from these
        // below.
        ArrayList<Player> list = squadPlayers(teamId, matchId, null, " AND (p." + MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER
                + " = 1 OR p." + MatchPlayingSquad.C_ISWICKETKEEPER + " = 1)");
        if (list.isEmpty()) {
            return null;
        }
        // 0 when no row is flagged active.
        int activeId = queryInt(0, "SELECT " + MatchPlayingSquad.C_FK_PLAYERID + " FROM " + MatchPlayingSquad.TABLE
                + " WHERE " + MatchPlayingSquad.C_FK_TEAMID + " = ? AND " + MatchPlayingSquad.C_FK_MATCHID + " = ? AND "
                + MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER + " = 1", s(teamId), s(matchId));
        // For example, with A as named keeper and B as active keeper, the list holds both and
        // activeId is B, so B is returned. With no active flag, activeId is 0, which matches no
        // player whose id is above 0, so the first keeper in squad order is returned.
        for (Player player : list) {
            if (player.getPkPlayerId() == activeId) {
                return player;
            }
        }
        return list.get(0);
    }

    /** The squad row of the active wicket-keeper (else the named keeper), or null. */
    public PlayingSquad getKeeper(int teamId, int matchId) {
        // Sorting by the active flag descending puts the active keeper first, so LIMIT 1 prefers
        // him over a named keeper.
        Cursor c = rawQuery("SELECT * FROM " + MatchPlayingSquad.TABLE + " WHERE " + MatchPlayingSquad.C_FK_TEAMID
                + " = ? AND " + MatchPlayingSquad.C_FK_MATCHID + " = ? AND (" + MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER
                + " = 1 OR " + MatchPlayingSquad.C_ISWICKETKEEPER + " = 1) ORDER BY "
                + MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER + " DESC LIMIT 1", s(teamId), s(matchId));
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            PlayingSquad keeper = new PlayingSquad();
            // Only the player, team, captain and substitute fields are filled on the returned row.
            keeper.setFkPlayerId(intOf(c, MatchPlayingSquad.C_FK_PLAYERID));
            keeper.setFkTeamId(intOf(c, MatchPlayingSquad.C_FK_TEAMID));
            keeper.setIsCaptain(intOf(c, MatchPlayingSquad.C_ISCAPTAIN));
            keeper.setIsSubstitute(intOf(c, MatchPlayingSquad.C_ISSUBSTITUTE));
            return keeper;
        } finally {
            c.close();
        }
    }

    /**
     * The team and match come first, then extraArgs in the order the placeholders appear in
     * extraWhere.
     */
    private void updateSquad(int teamId, int matchId, ContentValues values, String extraWhere, String... extraArgs) {
        List<String> args = new ArrayList<>();
        args.add(s(teamId));
        args.add(s(matchId));
        for (String arg : extraArgs) {
            args.add(arg);
        }
        db().update(MatchPlayingSquad.TABLE, values, MatchPlayingSquad.C_FK_TEAMID + " = ? AND "
                + MatchPlayingSquad.C_FK_MATCHID + " = ?" + (extraWhere == null ? "" : extraWhere), toArray(args));
    }

    /** Makes the player the team's active wicket-keeper in this match. */
    public void updateChangeKeeperData(int teamId, int matchId, Player keeper) {
        // A null keeper changes nothing.
        if (keeper == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Clears the active flag for the whole side first, so that afterwards exactly one row
            // at most is active.
            ContentValues clear = new ContentValues();
            clear.put(MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
            updateSquad(teamId, matchId, clear, null);
            ContentValues set = new ContentValues();
            set.put(MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 1);
            set.put(MatchPlayingSquad.C_MODIFIEDDATE, Utils.getCurrentDateTime());
            // If the player has no squad row, this update matches nothing and the side is left
            // with no active keeper. The transaction keeps the clear and the set together, so a
            // failure between them restores the old keeper.
            updateSquad(teamId, matchId, set, " AND " + MatchPlayingSquad.C_FK_PLAYERID + " = ?", s(keeper.getPkPlayerId()));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the player's captain, keeper and substitute flags in the squad. A new captain or
     * keeper takes the role from whoever held it.
     */
    public void updateChangeKeeperCaptain12thManRoleData(int teamId, int matchId, Player player) {
        if (player == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // A new captain first takes the captain flag off every squad row of the team.
            if (player.getIsCaptain() == 1) {
                ContentValues clear = new ContentValues();
                clear.put(MatchPlayingSquad.C_ISCAPTAIN, 0);
                updateSquad(teamId, matchId, clear, null);
            }
            // A new keeper clears both the named and the active keeper flags of the whole team, so
            // only one keeper remains.
            if (player.getIsWicketKeeper() == 1) {
                ContentValues clear = new ContentValues();
                clear.put(MatchPlayingSquad.C_ISWICKETKEEPER, 0);
                clear.put(MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
                updateSquad(teamId, matchId, clear, null);
            }
            ContentValues values = new ContentValues();
            // Any value other than 1 is stored as 0. A player saved with captain 0 loses only his
            // own flag; whoever else holds the role keeps it.
            values.put(MatchPlayingSquad.C_ISCAPTAIN, player.getIsCaptain() == 1 ? 1 : 0);
            values.put(MatchPlayingSquad.C_ISWICKETKEEPER, player.getIsWicketKeeper() == 1 ? 1 : 0);
            // The active keeper flag follows the keeper flag, so a newly named keeper also keeps
            // wicket now.
            values.put(MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, player.getIsWicketKeeper() == 1 ? 1 : 0);
            values.put(MatchPlayingSquad.C_ISSUBSTITUTE, player.isSubstitute() ? 1 : 0);
            values.put(MatchPlayingSquad.C_MODIFIEDDATE, Utils.getCurrentDateTime());
            updateSquad(teamId, matchId, values, " AND " + MatchPlayingSquad.C_FK_PLAYERID + " = ?", s(player.getPkPlayerId()));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Moves the substitute into the playing eleven. */
    public void add12thmanInSquad(int teamId, int matchId, Player player) {
        if (player == null) {
            return;
        }
        // Clearing the substitute flag moves the player into the eleven; since his row key is
        // unchanged, he sorts among the eleven by that key.
        ContentValues values = new ContentValues();
        values.put(MatchPlayingSquad.C_ISSUBSTITUTE, 0);
        values.put(MatchPlayingSquad.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        updateSquad(teamId, matchId, values, " AND " + MatchPlayingSquad.C_FK_PLAYERID + " = ?", s(player.getPkPlayerId()));
    }

    public void deletePlayerFromPlayingSquad(int matchId, int teamId, int playerId) {
        // Deletes only that player's row for that match and team.
        db().delete(MatchPlayingSquad.TABLE, MatchPlayingSquad.C_FK_MATCHID + " = ? AND " + MatchPlayingSquad.C_FK_TEAMID
                + " = ? AND " + MatchPlayingSquad.C_FK_PLAYERID + " = ?", new String[]{s(matchId), s(teamId), s(playerId)});
    }

    /** Drops the team's squads of matches that have not started (no innings stored). */
    public void deletePlayingSquad(int teamId) {
        // The subquery lists every match that has an innings row, so squads of matches that have
        // begun scoring are kept.
        db().delete(MatchPlayingSquad.TABLE, MatchPlayingSquad.C_FK_TEAMID + " = ? AND " + MatchPlayingSquad.C_FK_MATCHID
                + " NOT IN (SELECT " + MatchScore.C_FK_MATCHID + " FROM " + MatchScore.TABLE + ")", new String[]{s(teamId)});
    }

    /** Number of the team's squad members in the match, substitutes left out. */
    public int getPlayingSquadSize(int matchId, int teamId) {
        // Substitutes are not counted.
        return queryInt(0, "SELECT COUNT(*) FROM " + MatchPlayingSquad.TABLE + " WHERE " + MatchPlayingSquad.C_FK_MATCHID
                + " = ? AND " + MatchPlayingSquad.C_FK_TEAMID + " = ? AND " + MatchPlayingSquad.C_ISSUBSTITUTE + " = 0",
                s(matchId), s(teamId));
    }

    /**
     * The batting side's squad size, from which the out screens work out the last wicket. The
     * whole squad can bat in every inning, so the inning does not change it.
     */
    public int getPlayingSquadSizeForOut(int matchId, int teamId, int inning) {
        return getPlayingSquadSize(matchId, teamId);
    }

    /**
     * Comma-separated ids of the players who have already taken part in the match (batted,
     * bowled or fielded), so they cannot be taken out of the squad.
     */
    public String getPlayedPlayerId(int matchId) {
        String m = s(matchId);
        // UNION removes duplicate ids across all six selects. The same match id is bound six
        // times, once for each select's placeholder.
        Cursor c = rawQuery("SELECT " + BallByBallStatistic.C_FK_SB_PLAYERID + " AS id FROM " + BallByBallStatistic.TABLE
                + " WHERE " + BallByBallStatistic.C_FK_MATCHID + " = ?"
                + " UNION SELECT " + BallByBallStatistic.C_FK_NSB_PLAYERID + " FROM " + BallByBallStatistic.TABLE
                + " WHERE " + BallByBallStatistic.C_FK_MATCHID + " = ?"
                + " UNION SELECT " + BallByBallStatistic.C_FK_BOWLER_PLAYERID + " FROM " + BallByBallStatistic.TABLE
                + " WHERE " + BallByBallStatistic.C_FK_MATCHID + " = ?"
                + " UNION SELECT " + BallByBallStatistic.C_FK_DISMISS_PLAYERID + " FROM " + BallByBallStatistic.TABLE
                + " WHERE " + BallByBallStatistic.C_FK_MATCHID + " = ?"
                + " UNION SELECT " + MatchPlayerBat.C_FK_PLAYERID + " FROM " + MatchPlayerBat.TABLE
                + " WHERE " + MatchPlayerBat.C_FK_MATCHID + " = ?"
                + " UNION SELECT " + MatchPlayerBowl.C_FK_PLAYERID + " FROM " + MatchPlayerBowl.TABLE
                + " WHERE " + MatchPlayerBowl.C_FK_MATCHID + " = ?", m, m, m, m, m, m);
        StringBuilder sb = new StringBuilder();
        try {
            while (c.moveToNext()) {
                int id = c.getInt(0);
                // Empty player slots are stored as 0 (or read as 0 from NULL) and are skipped. The
                // result is like "12,15,30", and "" when no one has played.
                if (id > 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(id);
                }
            }
        } finally {
            c.close();
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Matches and innings scores
    // ------------------------------------------------------------------------------------------

    public Match getMatch(int matchId) {
        // null when the match is not stored.
        Cursor c = rawQuery("SELECT * FROM " + MatchMaster.TABLE + " WHERE " + MatchMaster.C_PK_MACTHID + " = ?", s(matchId));
        try {
            return c.moveToFirst() ? new Match(c) : null;
        } finally {
            c.close();
        }
    }

    public int updateMatch(int matchId, ContentValues values) {
        // Returns the number of rows changed, 0 for an unknown match.
        return db().update(MatchMaster.TABLE, values, MatchMaster.C_PK_MACTHID + " = ?", new String[]{s(matchId)});
    }

    /** Stores the match just created on the server and returns it as read back. */
    public Match insertNewMatch(int matchId, String matchType, String ballType, String pitchType, String overs, int cityId,
                                int groundId, String matchDateTime, int createdBy, String createdDate, int inning,
                                Team teamA, Team teamB, int tournamentId, int tournamentRoundId, int oversPerBowler,
                                int balls, int ballsPerBowler, int oversPerPair, int type) {
        // The row is keyed by the given match id. Since insert replaces on a key clash, storing
        // the same id again overwrites the whole row, and columns not set here fall back to their
        // defaults.
        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_PK_MACTHID, matchId);
        cv.put(MatchMaster.C_MATCHTYPE, matchType);
        cv.put(MatchMaster.C_BALLTYPE, ballType);
        cv.put(MatchMaster.C_PITCHTYPE, pitchType);
        cv.put(MatchMaster.C_OVERS, overs);
        cv.put(MatchMaster.C_FK_CITYID, cityId);
        cv.put(MatchMaster.C_FK_GROUNDID, groundId);
        cv.put(MatchMaster.C_MATCHDATETIME, matchDateTime);
        cv.put(MatchMaster.C_FK_CREATEDBY, createdBy);
        cv.put(MatchMaster.C_CREATEDDATE, createdDate);
        cv.put(MatchMaster.C_MODIFIEDDATE, createdDate);
        cv.put(MatchMaster.C_INNING, inning);
        // A new match always starts at its first inning.
        cv.put(MatchMaster.C_CURRENTINNING, 1);
        // Without a team, that side's id and name stay at their defaults.
        if (teamA != null) {
            cv.put(MatchMaster.C_FK_A_TEAMID, teamA.getPk_teamID());
            cv.put(MatchMaster.C_TEAM_A_NAME, teamA.getName());
        }
        if (teamB != null) {
            cv.put(MatchMaster.C_FK_B_TEAMID, teamB.getPk_teamID());
            cv.put(MatchMaster.C_TEAM_B_NAME, teamB.getName());
        }
        cv.put(MatchMaster.C_FK_TOURNAMENTID, tournamentId);
        cv.put(MatchMaster.C_FK_TOURNAMENT_ROUNDID, tournamentRoundId);
        cv.put(MatchMaster.C_OVERSPERBOWLER, oversPerBowler);
        cv.put(MatchMaster.C_BALLS, balls);
        cv.put(MatchMaster.C_BALLSPERBOWLER, ballsPerBowler);
        cv.put(MatchMaster.C_OVERS_PER_PAIR, oversPerPair);
        cv.put(MatchMaster.C_TYPE, type);
        // A failed insert is logged inside insert and returns -1; the read-back below then returns
        // null.
        insert(MatchMaster.TABLE, cv);
        // Read back so the caller gets the stored row, defaults included.
        return getMatch(matchId);
    }

    /** Inserts the innings row and returns it with the id it was stored under. */
    public com.norvirex.norvirex.model.MatchScore insertMatchScore(com.norvirex.norvirex.model.MatchScore matchScore) {
        // prepare removes a key of 0 or less, so a new innings gets a fresh id.
        long id = insert(MatchScore.TABLE, matchScore.getContentValues());
        // -1 on failure leaves the model's id untouched.
        if (id > 0) {
            matchScore.setPkMatchDetId(id);
        }
        return matchScore;
    }

    public void deleteMatchScoreRecord(int matchId) {
        deleteMatchdata(MatchScore.TABLE, matchId);
    }

    public int updateMatchInfo(long pkMatchDetId, ContentValues values) {
        // Updates one innings row by its key and returns the count changed.
        return db().update(MatchScore.TABLE, values, MatchScore.C_PK_MATCHDETID + " = ?", new String[]{s(pkMatchDetId)});
    }

    private ArrayList<com.norvirex.norvirex.model.MatchScore> queryScores(String where, String... args) {
        ArrayList<com.norvirex.norvirex.model.MatchScore> list = new ArrayList<>();
        // Rows sort by inning, and within an inning by key, i.e. the order they were stored.
        Cursor c = rawQuery("SELECT * FROM " + MatchScore.TABLE + " WHERE " + where + " ORDER BY " + MatchScore.C_INNING
                + ", " + MatchScore.C_PK_MATCHDETID, args);
        try {
            while (c.moveToNext()) {
                list.add(new com.norvirex.norvirex.model.MatchScore(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The innings rows of the match in innings order. */
    public ArrayList<com.norvirex.norvirex.model.MatchScore> getScoreDataOfMatchDetail(int matchId) {
        return queryScores(MatchScore.C_FK_MATCHID + " = ?", s(matchId));
    }

    /** The innings row of the side that batted in this inning, or null. */
    public com.norvirex.norvirex.model.MatchScore getMatchScoreLastBat(int matchId, int inning) {
        ArrayList<com.norvirex.norvirex.model.MatchScore> list = queryScores(MatchScore.C_FK_MATCHID + " = ? AND "
                + MatchScore.C_INNING + " = ?", s(matchId), s(inning));
        // If two rows share the inning, the one stored last, with the highest key, is returned.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** When the side of this innings row started batting, or "" if it has not. */
    public String getBattingTeamStartTime(com.norvirex.norvirex.model.MatchScore matchScore) {
        if (matchScore == null) {
            return "";
        }
        // Takes the earliest inning of that match and team with a start time that is neither NULL
        // nor empty. For a side that batted in innings 1 and 3, inning 1's time is returned.
        String time = queryString("", "SELECT " + MatchScore.C_INNINGSTARTTIME + " FROM " + MatchScore.TABLE + " WHERE "
                + MatchScore.C_FK_MATCHID + " = ? AND " + MatchScore.C_FK_TEAMID + " = ? AND "
                + MatchScore.C_INNINGSTARTTIME + " IS NOT NULL AND " + MatchScore.C_INNINGSTARTTIME + " != '' ORDER BY "
                + MatchScore.C_INNING + " LIMIT 1", s(matchScore.getFkMatchId()), s(matchScore.getFkTeamId()));
        return time == null ? "" : time;
    }

    private static String ballsToOvers(int balls) {
        // Six deliveries per over: 27 gives "4.3", 24 gives "4", and 0 gives "0".
        return balls % 6 == 0 ? String.valueOf(balls / 6) : (balls / 6) + "." + (balls % 6);
    }

    /** The runs a delivery adds to the team total: extras count once, bat runs always. */
    private static int totalRunOfBall(BallStatistics ball) {
        // Bat runs, the extra type's own run and bonus runs always count; the extra run column
        // counts only when the bat scored nothing. For example, run 0, extra type run 1 and extra
        // run 4 give 5, while run 4 with extra run 4 gives 4.
        int runs = ball.getRun() + ball.getExtraTypeRun() + ball.getBonusRuns();
        if (ball.getRun() == 0) {
            runs += ball.getExtraRun();
        }
        return runs;
    }

    private static boolean isWicket(BallStatistics ball) {
        // For example, a delivery with isOut 1 and dismiss type 21 is not counted as a wicket.
        return ball.getIsOut() == 1 && ball.getFkDismissTypeID() != DISMISS_TYPE_RETIRED_HURT;
    }

    private int sumNoteRuns(int matchId, int inning, String key) {
        // optInt gives 0 when a note lacks the key. Two notes of 5 each give 10.
        int total = 0;
        for (com.norvirex.norvirex.model.MatchNote note : matchNotesWithKey(matchId, inning, key)) {
            try {
                total += new JSONObject(note.getData()).optInt(key);
            } catch (JSONException | NullPointerException e) {
                Logger.e(e, "match note data");
            }
        }
        return total;
    }

    /**
     * Recomputes the innings row from the stored deliveries: runs (with penalty and negative
     * runs from the match notes), wickets, extras and overs.
     */
    public void updateMatchScore(int matchId, int inning, boolean isLive) {
        // Works on the last innings row of that inning; without one nothing is written.
        com.norvirex.norvirex.model.MatchScore score = getMatchScoreLastBat(matchId, inning);
        if (score == null) {
            return;
        }
        ArrayList<BallStatistics> balls = getBallByBallDataForInning(matchId, inning);
        int total = 0;
        int wickets = 0;
        int extras = 0;
        int legalBalls = 0;
        // Deliveries are read in stored order; only their sums matter here.
        for (BallStatistics ball : balls) {
            total += totalRunOfBall(ball);
            if (ball.getFkExtraTypeId() > 0) {
                // Extras count only on rows with an extra type, and include the extra run even
                // when the bat also scored, unlike the total above.
                extras += ball.getExtraTypeRun() + ball.getExtraRun();
            }
            if (isWicket(ball)) {
                wickets++;
            }
            // Only deliveries flagged as counted add to the ball tally.
            if (ball.getIsCountBall() == 1) {
                legalBalls++;
            }
        }
        int penalty = sumNoteRuns(matchId, inning, "penaltyRun");
        int negative = sumNoteRuns(matchId, inning, "negativeRun");
        ContentValues cv = new ContentValues();
        // Penalty runs are added and negative runs taken away: 150 from deliveries, a 5-run
        // penalty and 2 negative runs store 153.
        cv.put(MatchScore.C_TOTALRUN, total + penalty - negative);
        cv.put(MatchScore.C_TOTALWICKET, wickets);
        cv.put(MatchScore.C_TOTALEXTRA, extras);
        cv.put(MatchScore.C_PENALTYRUN, penalty);
        cv.put(MatchScore.C_NEGATIVE_RUN, negative);
        cv.put(MatchScore.C_BALLSPLAYED, legalBalls);
        // A live innings keeps the overs the scorer has reached; a finished one is recounted.
        if (!isLive || balls.size() > 0) {
            cv.put(MatchScore.C_OVERSPLAYED, ballsToOvers(legalBalls));
        }
        cv.put(MatchScore.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        // The row is written by its key, so a second row for the same inning is not touched.
        updateMatchInfo(score.getPkMatchDetId(), cv);
    }

    // ------------------------------------------------------------------------------------------
    // Deliveries
    // ------------------------------------------------------------------------------------------

    private ArrayList<BallStatistics> queryBalls(String where, String... args) {
        ArrayList<BallStatistics> list = new ArrayList<>();
        // Sorting by key returns deliveries in the order they were stored.
        Cursor c = rawQuery("SELECT * FROM " + BallByBallStatistic.TABLE + " WHERE " + where + " ORDER BY "
                + BallByBallStatistic.C_PK_MATCHSTATID, args);
        try {
            while (c.moveToNext()) {
                list.add(new BallStatistics(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Every delivery of the inning in the order it was bowled. */
    public ArrayList<BallStatistics> getBallByBallDataForInning(int matchId, int inning) {
        return queryBalls(BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_INNING + " = ?",
                s(matchId), s(inning));
    }

    /** The deliveries of the inning on which a batsman was out. */
    public ArrayList<BallStatistics> getBallByBallDataForFallOfWicket(int matchId, int inning) {
        // Rows flagged out, in bowling order, including dismissals that isWicket would not count.
        return queryBalls(BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_INNING + " = ? AND "
                + BallByBallStatistic.C_ISOUT + " = 1", s(matchId), s(inning));
    }

    public ArrayList<BallStatistics> getBallStatisticsForOver(int matchId, int teamId, int over, int inning) {
        // over is the stored current-over value, not the one-based number the overs list shows.
        return queryBalls(BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_FK_TEAMID + " = ? AND "
                + BallByBallStatistic.C_CURRENTOVER + " = ? AND " + BallByBallStatistic.C_INNING + " = ?",
                s(matchId), s(teamId), s(over), s(inning));
    }

    /** The last delivery stored for the match, or null. */
    public BallStatistics getLastBall(int matchId) {
        // The latest stored delivery of the match across all innings, since keys only grow.
        Cursor c = rawQuery("SELECT * FROM " + BallByBallStatistic.TABLE + " WHERE " + BallByBallStatistic.C_FK_MATCHID
                + " = ? ORDER BY " + BallByBallStatistic.C_PK_MATCHSTATID + " DESC LIMIT 1", s(matchId));
        try {
            return c.moveToFirst() ? new BallStatistics(c) : null;
        } finally {
            c.close();
        }
    }

    /** The fielders credited with the dismissal on this delivery (DAP1, DAP2). */
    public int[] getDismissFielders(long matchStatId) {
        // Two separate queries; either fielder is 0 when the delivery is not stored or the slot is
        // NULL.
        return new int[]{
                queryInt(0, "SELECT " + BallByBallStatistic.C_FK_DAP1_PLAYERID + " FROM " + BallByBallStatistic.TABLE
                        + " WHERE " + BallByBallStatistic.C_PK_MATCHSTATID + " = ?", s(matchStatId)),
                queryInt(0, "SELECT " + BallByBallStatistic.C_FK_DAP2_PLAYERID + " FROM " + BallByBallStatistic.TABLE
                        + " WHERE " + BallByBallStatistic.C_PK_MATCHSTATID + " = ?", s(matchStatId))};
    }

    public void deleteBallStatics(Long matchStatId) {
        // A null id is ignored instead of being bound.
        if (matchStatId != null) {
            db().delete(BallByBallStatistic.TABLE, BallByBallStatistic.C_PK_MATCHSTATID + " = ?", new String[]{s(matchStatId)});
        }
    }

    private static int nz(Integer value) {
        // Turns a missing Integer into 0 before it is stored.
        return value == null ? 0 : value;
    }

    /** Writes an edited delivery back to its stored row. */
    public void updateBallAfterChanges(OverBall ball) {
        // Without a ball or its stored id there is no row to update.
        if (ball == null || ball.getMatchBallId() == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(BallByBallStatistic.C_RUN, ball.getRun());
        cv.put(BallByBallStatistic.C_EXTRARUN, ball.getExtraRun());
        cv.put(BallByBallStatistic.C_EXTRATYPERUN, ball.getExtraTypeRun());
        cv.put(BallByBallStatistic.C_FK_EXTRATYPEID, ball.getExtraTypeId());
        // Nullable flags and ids pass through nz, so an unset value is written as 0.
        cv.put(BallByBallStatistic.C_ISOUT, nz(ball.isOut()));
        cv.put(BallByBallStatistic.C_FK_DISMISS_TYPEID, nz(ball.getDismissTypeId()));
        cv.put(BallByBallStatistic.C_FK_DISMISS_PLAYERID, ball.getDismissPlayerId());
        cv.put(BallByBallStatistic.C_FK_DAP1_PLAYERID, ball.getDAP1Player());
        cv.put(BallByBallStatistic.C_FK_DAP2_PLAYERID, ball.getDAP2Player());
        cv.put(BallByBallStatistic.C_FK_BOWLER_PLAYERID, nz(ball.getBowlerPlayerID()));
        cv.put(BallByBallStatistic.C_FK_SB_PLAYERID, nz(ball.getSbPlayerID()));
        cv.put(BallByBallStatistic.C_FK_NSB_PLAYERID, nz(ball.getNsbPlayerID()));
        cv.put(BallByBallStatistic.C_ISBOUNDARY, nz(ball.isBoundry()));
        cv.put(BallByBallStatistic.C_ISCOUNTBALL, ball.isCountBall());
        cv.put(BallByBallStatistic.C_BALL_TYPE, ball.getBallType());
        cv.put(BallByBallStatistic.C_WAGON_PART, nz(ball.getWagonPart()));
        cv.put(BallByBallStatistic.C_WAGON_DEGREES, nz(ball.getWagonDegrees()));
        cv.put(BallByBallStatistic.C_WAGON_PERCENTAGE, nz(ball.getWagonPercentage()));
        cv.put(BallByBallStatistic.C_FK_DROP_PLAYERID, nz(ball.getDcPlayerId()));
        cv.put(BallByBallStatistic.C_FK_RS_PLAYERID, nz(ball.getFkRSPlayerID()));
        cv.put(BallByBallStatistic.C_SAVED_RUNS, nz(ball.getSavedRuns()));
        cv.put(BallByBallStatistic.C_FK_RM_PLAYERID, nz(ball.getFkRMPlayerID()));
        cv.put(BallByBallStatistic.C_MISSED_RUNS, ball.getMissedRuns());
        cv.put(BallByBallStatistic.C_IS_BRILLIANT_CATCH, ball.isBrilliantCatch());
        // Team, inning, over and ball label are not rewritten, so the delivery keeps its place in
        // the innings.
        cv.put(BallByBallStatistic.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        // Updates exactly the row whose key is the ball's stored id.
        db().update(BallByBallStatistic.TABLE, cv, BallByBallStatistic.C_PK_MATCHSTATID + " = ?",
                new String[]{s(ball.getMatchBallId())});
    }

    /** Stores how the batsman dismissed on this edited delivery got out. */
    public void updateMatchPlayerBat(OverBall ball, int matchId, int inning) {
        // Only a delivery with a dismissed player above 0 changes the batting card.
        if (ball == null || ball.getDismissPlayerId() <= 0) {
            return;
        }
        int dismissTypeId = nz(ball.getDismissTypeId());
        com.norvirex.norvirex.model.DismissType type = getDismissType(dismissTypeId);
        ContentValues cv = new ContentValues();
        cv.put(MatchPlayerBat.C_FK_DISMISS_TYPEID, dismissTypeId);
        // The status text is the dismiss type's name, or "" when that type is not stored.
        cv.put(MatchPlayerBat.C_STATUS, type != null ? type.getType() : "");
        cv.put(MatchPlayerBat.C_FK_BOWLERID, nz(ball.getBowlerPlayerID()));
        cv.put(MatchPlayerBat.C_FK_DAP1_PLAYERID, ball.getDAP1Player());
        cv.put(MatchPlayerBat.C_FK_DAP2_PLAYERID, ball.getDAP2Player());
        cv.put(MatchPlayerBat.C_IS_BRILLIANT_CATCH, ball.isBrilliantCatch());
        cv.put(MatchPlayerBat.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        // Matches on match, inning and player, not team, so every batting row of that player in
        // the inning is updated.
        db().update(MatchPlayerBat.TABLE, cv, MatchPlayerBat.C_FK_MATCHID + " = ? AND " + MatchPlayerBat.C_INNING + " = ? AND "
                + MatchPlayerBat.C_FK_PLAYERID + " = ?", new String[]{s(matchId), s(inning), s(ball.getDismissPlayerId())});
    }

    private void replacePlayerId(String table, String column, String teamColumn, int matchId, int teamId, int inning,
                                 int fromId, int toId) {
        ContentValues cv = new ContentValues();
        cv.put(column, toId);
        // The filter names the inning column literally as "inning", so every table passed here
        // must use that column name. The match column comes from matchColumn.
        db().update(table, cv, column + " = ? AND " + matchColumn(table) + " = ? AND " + teamColumn + " = ? AND inning = ?",
                new String[]{s(fromId), s(matchId), s(teamId), s(inning)});
    }

    /**
     * Replaces batsman fromId by toId in the inning's deliveries, batting figures, fall of
     * wickets, partnerships and batting times. Called three times with a placeholder id (-1) to
     * swap two batsmen.
     */
    public void swapBatsman(int matchId, int teamId, int fromId, int toId, int inning) {
        // The caller swaps two batsmen with three calls: 5→-1, 8→5, then -1→8. The placeholder -1
        // keeps the first rename from merging the two players' rows.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            String t = BallByBallStatistic.C_FK_TEAMID;
            // Striker, non-striker and dismissed-player columns of the deliveries are all renamed,
            // so past dismissals follow the swap.
            replacePlayerId(BallByBallStatistic.TABLE, BallByBallStatistic.C_FK_SB_PLAYERID, t, matchId, teamId, inning, fromId, toId);
            replacePlayerId(BallByBallStatistic.TABLE, BallByBallStatistic.C_FK_NSB_PLAYERID, t, matchId, teamId, inning, fromId, toId);
            replacePlayerId(BallByBallStatistic.TABLE, BallByBallStatistic.C_FK_DISMISS_PLAYERID, t, matchId, teamId, inning, fromId, toId);
            replacePlayerId(MatchPlayerBat.TABLE, MatchPlayerBat.C_FK_PLAYERID, MatchPlayerBat.C_FK_TEAMID, matchId, teamId, inning, fromId, toId);
            replacePlayerId(FallOfWicket.TABLE, FallOfWicket.C_FK_DISMISS_PLAYERID, FallOfWicket.C_FK_TEAMID, matchId, teamId, inning, fromId, toId);
            replacePlayerId(Partnership.TABLE, Partnership.C_FK_A_PLAYERID, Partnership.C_FK_TEAMID, matchId, teamId, inning, fromId, toId);
            replacePlayerId(Partnership.TABLE, Partnership.C_FK_B_PLAYERID, Partnership.C_FK_TEAMID, matchId, teamId, inning, fromId, toId);
            replacePlayerId(BattingDurations.TABLE, BattingDurations.C_FK_PLAYERID, BattingDurations.C_FK_TEAMID, matchId, teamId, inning, fromId, toId);
            // All eight updates commit together, or none do.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Gives every delivery of one over of the inning to the new bowler; over is its number as the overs list shows it (1 for the balls stored with current over 0). */
    public void changeBowlerForOver(int matchId, int inning, int over, Player newPlayer) {
        if (newPlayer == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(BallByBallStatistic.C_FK_BOWLER_PLAYERID, newPlayer.getPkPlayerId());
        cv.put(BallByBallStatistic.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        // The shown over number is one-based and stored overs are zero-based: over 3 updates
        // deliveries with current over 2. The team is not filtered, so rows of that inning number
        // for either side are changed.
        db().update(BallByBallStatistic.TABLE, cv, BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_INNING
                + " = ? AND " + BallByBallStatistic.C_CURRENTOVER + " = ?", new String[]{s(matchId), s(inning), s(over - 1)});
    }

    /** Gives every delivery the old bowler bowled in the inning to the new one. */
    public void changeBowlerForInning(int matchId, int inning, Player oldPlayer, Player newPlayer) {
        if (oldPlayer == null || newPlayer == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(BallByBallStatistic.C_FK_BOWLER_PLAYERID, newPlayer.getPkPlayerId());
        cv.put(BallByBallStatistic.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        // Only deliveries of that inning that the old bowler bowled are reassigned.
        db().update(BallByBallStatistic.TABLE, cv, BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_INNING
                + " = ? AND " + BallByBallStatistic.C_FK_BOWLER_PLAYERID + " = ?",
                new String[]{s(matchId), s(inning), s(oldPlayer.getPkPlayerId())});
    }

    // Extra type ids as EditBallActivity uses them: wide 1 (legal 9), no-ball 2 (legal 10), no-ball
    // with leg byes 6 (11) or byes 7 (12), leg bye 3, bye 4.
    private boolean isWide(int extraTypeId) {
        // See the extra-type list above for what each id stands for.
        return extraTypeId == 1 || extraTypeId == 9;
    }

    private boolean isNoBall(int extraTypeId) {
        return extraTypeId == 2 || extraTypeId == 6 || extraTypeId == 7 || extraTypeId == 10 || extraTypeId == 11
                || extraTypeId == 12;
    }

    /** Extras charged to the bowler: wides and no-balls, but not byes or leg byes. */
    private int runsConceded(BallStatistics ball, int byeId, int legByeId) {
        int extraType = ball.getFkExtraTypeId();
        // A bye or leg bye charges the bowler nothing, whatever was run.
        if (extraType > 0 && (extraType == byeId || extraType == legByeId)) {
            return 0;
        }
        if (isWide(extraType) || isNoBall(extraType)) {
            // These are the no-ball-with-bye and no-ball-with-leg-bye ids from the list above.
            boolean byes = extraType == 6 || extraType == 7 || extraType == 11 || extraType == 12;
            // A wide or no-ball charges the bat runs plus the extra type's run, and the extra run
            // only when the bat scored nothing and no bye was involved. A wide with run 0, type
            // run 1 and extra run 2 gives 3; a no-ball with byes, type run 1 and extra run 2 gives
            // 1.
            return ball.getRun() + ball.getExtraTypeRun() + (byes ? 0 : (ball.getRun() == 0 ? ball.getExtraRun() : 0));
        }
        // Any other delivery charges just the bat runs; a plain four gives 4.
        return ball.getRun();
    }

    /** Dismissals credited to the bowler (bowled, caught, lbw, stumped, hit wicket ...). */
    private static boolean isBowlerWicket(int dismissTypeId) {
        // The credited dismiss type ids are fixed here. A dismiss type added to the table does not
        // count for the bowler until its id is listed.
        switch (dismissTypeId) {
            case 1: case 2: case 4: case 5: case 9: case 10: case 16: case 19:
                return true;
            default:
                return false;
        }
    }

    /** Rebuilds the bowling figures of the inning from its deliveries. */
    public void generateMatchPlayerBowl(int matchId, int inning) {
        ArrayList<BallStatistics> balls = getBallByBallDataForInning(matchId, inning);
        // The bye and leg-bye ids are fixed here instead of being read from the extra type table,
        // matching the extra-type list above.
        int byeId = 4;
        int legByeId = 3;
        // Insertion order is kept, so bowlers are written, and get their keys, in the order they
        // first bowled. getInningBowling sorts by key and so lists them that way.
        java.util.LinkedHashMap<Integer, ContentValues> rows = new java.util.LinkedHashMap<>();
        // Keyed by "bowler-over", e.g. "12-3", to find maidens after the loop.
        java.util.HashMap<String, Integer> overRuns = new java.util.HashMap<>();
        java.util.HashMap<String, Integer> overBalls = new java.util.HashMap<>();
        int bowlingTeamId = 0;
        Match match = getMatch(matchId);
        for (BallStatistics ball : balls) {
            int bowler = ball.getFkBowlerPlayerId();
            // A delivery with no bowler id adds nothing to any figures.
            if (bowler <= 0) {
                continue;
            }
            if (match != null) {
                // The fielding side is the match team that is not batting on this delivery.
                // Without a match row it stays 0.
                bowlingTeamId = ball.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();
            }
            ContentValues row = rows.get(bowler);
            if (row == null) {
                row = new ContentValues();
                row.put(MatchPlayerBowl.C_FK_MATCHID, matchId);
                row.put(MatchPlayerBowl.C_FK_TEAMID, bowlingTeamId);
                row.put(MatchPlayerBowl.C_FK_PLAYERID, bowler);
                row.put(MatchPlayerBowl.C_INNING, inning);
                // Every counter starts at 0, so add() and the later getAsInteger calls never meet
                // a missing key.
                for (String key : new String[]{MatchPlayerBowl.C_BALLS, MatchPlayerBowl.C_MAIDENS, MatchPlayerBowl.C_RN0s,
                        MatchPlayerBowl.C_RN4s, MatchPlayerBowl.C_RN6s, MatchPlayerBowl.C_WIDES, MatchPlayerBowl.C_NOBALL,
                        MatchPlayerBowl.C_RUNS, MatchPlayerBowl.C_WICKETS, MatchPlayerBowl.C_EXTRATYPERUN_WIDE,
                        MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, MatchPlayerBowl.C_EXTRARUN, MatchPlayerBowl.C_BONUS_RUNS}) {
                    row.put(key, 0);
                }
                rows.put(bowler, row);
            }
            int extraType = ball.getFkExtraTypeId();
            int conceded = runsConceded(ball, byeId, legByeId);
            // Bonus runs go in their own column and are not part of the runs conceded.
            add(row, MatchPlayerBowl.C_RUNS, conceded);
            add(row, MatchPlayerBowl.C_BONUS_RUNS, ball.getBonusRuns());
            // Wides and no-balls each add one to their count plus their own extra runs; byes and
            // leg byes touch neither.
            if (isWide(extraType)) {
                add(row, MatchPlayerBowl.C_WIDES, 1);
                add(row, MatchPlayerBowl.C_EXTRATYPERUN_WIDE, ball.getExtraTypeRun());
                add(row, MatchPlayerBowl.C_EXTRARUN, ball.getExtraRun());
            } else if (isNoBall(extraType)) {
                add(row, MatchPlayerBowl.C_NOBALL, 1);
                add(row, MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, ball.getExtraTypeRun());
                add(row, MatchPlayerBowl.C_EXTRARUN, ball.getExtraRun());
            }
            if (ball.getIsCountBall() == 1) {
                add(row, MatchPlayerBowl.C_BALLS, 1);
                // A dot ball is a counted delivery on which the bowler conceded nothing; a bye
                // counted as a legal ball is therefore a dot for the bowler.
                if (conceded == 0) {
                    add(row, MatchPlayerBowl.C_RN0s, 1);
                }
            }
            // A boundary needs both the boundary flag and bat runs of exactly 4 or 6.
            if (ball.getIsBoundary() == 1 && ball.getRun() == 4) {
                add(row, MatchPlayerBowl.C_RN4s, 1);
            } else if (ball.getIsBoundary() == 1 && ball.getRun() == 6) {
                add(row, MatchPlayerBowl.C_RN6s, 1);
            }
            // Wickets are credited only for the dismiss types isBowlerWicket lists.
            if (ball.getIsOut() == 1 && isBowlerWicket(ball.getFkDismissTypeID())) {
                add(row, MatchPlayerBowl.C_WICKETS, 1);
            }
            String overKey = bowler + "-" + ball.getCurrentOver();
            overRuns.put(overKey, (overRuns.containsKey(overKey) ? overRuns.get(overKey) : 0) + conceded);
            overBalls.put(overKey, (overBalls.containsKey(overKey) ? overBalls.get(overKey) : 0) + (ball.getIsCountBall() == 1 ? 1 : 0));
        }
        // A maiden is a completed over of the bowler that conceded nothing.
        for (String key : overRuns.keySet()) {
            // A maiden needs at least six counted balls by that bowler in that over and nothing
            // conceded. If two bowlers share an over, each needs six of his own.
            if (overRuns.get(key) == 0 && overBalls.get(key) >= 6) {
                // Bowler ids are above 0 here, so the first '-' in the key always ends the id.
                int bowler = Integer.parseInt(key.substring(0, key.indexOf('-')));
                add(rows.get(bowler), MatchPlayerBowl.C_MAIDENS, 1);
            }
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            java.util.HashMap<Integer, String> created = new java.util.HashMap<>();
            // Creation dates are read before the delete so that rebuilt rows keep them.
            Cursor c = db.rawQuery("SELECT " + MatchPlayerBowl.C_FK_PLAYERID + ", " + MatchPlayerBowl.C_createdDate + " FROM "
                    + MatchPlayerBowl.TABLE + " WHERE " + MatchPlayerBowl.C_FK_MATCHID + " = ? AND " + MatchPlayerBowl.C_INNING
                    + " = ?", new String[]{s(matchId), s(inning)});
            try {
                while (c.moveToNext()) {
                    created.put(c.getInt(0), c.getString(1));
                }
            } finally {
                c.close();
            }
            // Every bowling row of the inning is removed, so a bowler with no remaining deliveries
            // drops off the card.
            db.delete(MatchPlayerBowl.TABLE, MatchPlayerBowl.C_FK_MATCHID + " = ? AND " + MatchPlayerBowl.C_INNING + " = ?",
                    new String[]{s(matchId), s(inning)});
            String now = Utils.getCurrentDateTime();
            for (java.util.Map.Entry<Integer, ContentValues> entry : rows.entrySet()) {
                ContentValues row = entry.getValue();
                // Overs come from counted balls and economy from runs × 6 / balls: 27 balls for 30
                // runs give "4.3" and about 6.67. No balls gives an economy of 0.
                int legal = row.getAsInteger(MatchPlayerBowl.C_BALLS);
                row.put(MatchPlayerBowl.C_OVERS, ballsToOvers(legal));
                row.put(MatchPlayerBowl.C_ECONOMYRATE, legal == 0 ? 0f : row.getAsInteger(MatchPlayerBowl.C_RUNS) * 6f / legal);
                String createdDate = created.get(entry.getKey());
                // A bowler new to the card gets the current time as his creation date.
                row.put(MatchPlayerBowl.C_createdDate, createdDate != null ? createdDate : now);
                row.put(MatchPlayerBowl.C_modifiedDate, now);
                // No key is set, so each row gets a new AUTOINCREMENT id. The transaction commits
                // the delete and all inserts together.
                db.insert(MatchPlayerBowl.TABLE, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void add(ContentValues row, String key, int value) {
        // A missing value counts as 0.
        Integer current = row.getAsInteger(key);
        row.put(key, (current == null ? 0 : current) + value);
    }

    /** Runs, extras and wickets of one bowler's over, or null if nothing was bowled in it. */
    public EndOverSummary getOverSummary(int matchId, int teamId, int bowlerId, int over, int inning) {
        // One bowler's deliveries in one stored over of the inning; null when there are none.
        ArrayList<BallStatistics> balls = queryBalls(BallByBallStatistic.C_FK_MATCHID + " = ? AND "
                + BallByBallStatistic.C_FK_TEAMID + " = ? AND " + BallByBallStatistic.C_FK_BOWLER_PLAYERID + " = ? AND "
                + BallByBallStatistic.C_CURRENTOVER + " = ? AND " + BallByBallStatistic.C_INNING + " = ?",
                s(matchId), s(teamId), s(bowlerId), s(over), s(inning));
        if (balls.isEmpty()) {
            return null;
        }
        int runs = 0;
        int extraRun = 0;
        int extraTypeRuns = 0;
        int wickets = 0;
        for (BallStatistics ball : balls) {
            // Bat runs include bonus runs; the extra run counts only when the bat scored nothing,
            // as in totalRunOfBall. A wide with type run 1 plus a four gives runs 4, extra run 0
            // and extra type runs 1.
            runs += ball.getRun() + ball.getBonusRuns();
            extraRun += ball.getRun() == 0 ? ball.getExtraRun() : 0;
            extraTypeRuns += ball.getExtraTypeRun();
            if (isWicket(ball)) {
                wickets++;
            }
        }
        EndOverSummary summary = new EndOverSummary();
        summary.setRuns(runs);
        summary.setExtraRun(extraRun);
        summary.setExtraTypeRuns(extraTypeRuns);
        summary.setWickets(wickets);
        return summary;
    }

    /** The player's runs and balls faced over the whole inning, from the batting rows. */
    public PlayerBattingInfo getTotalPairScore(int matchId, int teamId, int inning, int playerId, int pair) {
        JSONObject json = new JSONObject();
        // Sums every batting row of that player in the inning; COALESCE gives 0 when there is
        // none.
        Cursor c = rawQuery("SELECT COALESCE(SUM(" + MatchPlayerBat.C_RUNSCORED + "), 0), COALESCE(SUM("
                + MatchPlayerBat.C_BALLFACED + "), 0), COALESCE(SUM(" + MatchPlayerBat.C_RN4S + "), 0), COALESCE(SUM("
                + MatchPlayerBat.C_RN6S + "), 0) FROM " + MatchPlayerBat.TABLE + " WHERE " + MatchPlayerBat.C_FK_MATCHID
                + " = ? AND " + MatchPlayerBat.C_FK_TEAMID + " = ? AND " + MatchPlayerBat.C_INNING + " = ? AND "
                + MatchPlayerBat.C_FK_PLAYERID + " = ?", s(matchId), s(teamId), s(inning), s(playerId));
        try {
            json.put(MatchPlayerBat.C_FK_MATCHID, matchId);
            json.put(MatchPlayerBat.C_FK_TEAMID, teamId);
            json.put(MatchPlayerBat.C_INNING, inning);
            json.put(MatchPlayerBat.C_FK_PLAYERID, playerId);
            // The pair argument is stored under the position key of the JSON.
            json.put(MatchPlayerBat.C_POSITION, pair);
            if (c.moveToFirst()) {
                json.put(MatchPlayerBat.C_RUNSCORED, c.getInt(0));
                json.put(MatchPlayerBat.C_BALLFACED, c.getInt(1));
                json.put(MatchPlayerBat.C_RN4S, c.getInt(2));
                json.put(MatchPlayerBat.C_RN6S, c.getInt(3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return new PlayerBattingInfo(json);
    }

    /** Runs, wickets and balls of the super over the given delivery belongs to. */
    public ScoringSummaryData getSuperOverScoringSummary(com.norvirex.norvirex.model.BallByBallSuperOver superOverBall) {
        ScoringSummaryData data = new ScoringSummaryData();
        // A null delivery gives an empty summary.
        if (superOverBall == null) {
            return data;
        }
        int matchId = superOverBall.getFkMatchId();
        int battingTeamId = superOverBall.getFkTeamId();
        int number = superOverBall.getSuperOverNumber();
        Match match = getMatch(matchId);
        // The fielding side is the other match team; without a match row it is 0.
        int bowlingTeamId = match == null ? 0 : (battingTeamId == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID());
        int[] batting = superOverTotals(matchId, battingTeamId, number);
        int[] bowling = superOverTotals(matchId, bowlingTeamId, number);
        data.setBattingTeamId(battingTeamId);
        data.setBowlingTeamId(bowlingTeamId);
        data.setTotalRun(batting[0]);
        data.setBattingTeamWickets(batting[1]);
        data.setBalls(batting[2]);
        data.setTotalExtraRun(batting[3]);
        data.setBowlingTeamWickets(bowling[1]);
        // A super over is taken as six balls: after 4 counted balls, overs played is 0 and
        // remaining balls is 2.
        data.setOverPlayed(batting[2] / 6);
        data.setRemainingBalls(Math.max(0, 6 - batting[2]));
        // The side that batted first in this super over sets the target.
        if (bowling[2] > 0 || bowling[0] > 0) {
            // The side of the earliest stored delivery of this super over batted first.
            int firstBattingTeam = queryInt(0, "SELECT " + BallByBallSuperOver.C_FK_TEAMID + " FROM " + BallByBallSuperOver.TABLE
                    + " WHERE " + BallByBallSuperOver.C_FK_MATCHID + " = ? AND " + BallByBallSuperOver.C_SUPER_OVER_NUMBER
                    + " = ? ORDER BY " + BallByBallSuperOver.C_PK_MATCHSUPEROVERBBID + " LIMIT 1", s(matchId), s(number));
            if (firstBattingTeam == bowlingTeamId) {
                // The chasing side needs one more than the first side's runs: a first side of 11
                // gives a target of 12, and with 7 scored, 5 are still required.
                data.setTargetRun(bowling[0] + 1);
                data.setRequiredRun(Math.max(0, bowling[0] + 1 - batting[0]));
            }
        }
        return data;
    }

    /** {runs, wickets, legal balls, extras} of one side in one super over. */
    private int[] superOverTotals(int matchId, int teamId, int number) {
        // Index 0 holds runs, 1 wickets, 2 counted balls and 3 extras.
        int[] totals = new int[4];
        Cursor c = rawQuery("SELECT * FROM " + BallByBallSuperOver.TABLE + " WHERE " + BallByBallSuperOver.C_FK_MATCHID
                + " = ? AND " + BallByBallSuperOver.C_FK_TEAMID + " = ? AND " + BallByBallSuperOver.C_SUPER_OVER_NUMBER + " = ?",
                s(matchId), s(teamId), s(number));
        try {
            while (c.moveToNext()) {
                int run = intOf(c, BallByBallSuperOver.C_RUN);
                int extraTypeRun = intOf(c, BallByBallSuperOver.C_EXTRATYPERUN);
                int extraRun = intOf(c, BallByBallSuperOver.C_EXTRARUN);
                // Same run rule as totalRunOfBall, but bonus runs are not part of it.
                totals[0] += run + extraTypeRun + (run == 0 ? extraRun : 0);
                if (intOf(c, BallByBallSuperOver.C_ISOUT) == 1
                        && intOf(c, BallByBallSuperOver.C_FK_DISMISS_TYPEID) != DISMISS_TYPE_RETIRED_HURT) {
                    totals[1]++;
                }
                if (intOf(c, BallByBallSuperOver.C_ISCOUNTBALL) == 1) {
                    totals[2]++;
                }
                // Extras count only on rows with an extra type and include both extra columns.
                if (intOf(c, BallByBallSuperOver.C_FK_EXTRATYPEID) > 0) {
                    totals[3] += extraTypeRun + extraRun;
                }
            }
        } finally {
            c.close();
        }
        return totals;
    }

    // ------------------------------------------------------------------------------------------
    // Match notes
    // ------------------------------------------------------------------------------------------

    /** Notes of the inning whose data carries the given key, in the order they were made. */
    private ArrayList<com.norvirex.norvirex.model.MatchNote> matchNotesWithKey(int matchId, int inning, String key) {
        ArrayList<com.norvirex.norvirex.model.MatchNote> list = new ArrayList<>();
        // Matches notes whose data text contains the key in double quotes, e.g. %"penaltyRun"%, in
        // the order they were stored.
        Cursor c = rawQuery("SELECT * FROM " + MatchNote.TABLE + " WHERE " + MatchNote.C_FK_MATCHID + " = ? AND "
                + MatchNote.C_INNING + " = ? AND " + MatchNote.C_DATA + " LIKE ? ORDER BY " + MatchNote.C_PK_MATCH_NOTE_ID,
                s(matchId), s(inning), "%\"" + key + "\"%");
        try {
            while (c.moveToNext()) {
                list.add(new com.norvirex.norvirex.model.MatchNote(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Penalty-run notes of the inning; their data holds "ball" and "penaltyRun". */
    public ArrayList<com.norvirex.norvirex.model.MatchNote> getMatchNoteForPanelty(int matchId, int inning) {
        return matchNotesWithKey(matchId, inning, "penaltyRun");
    }

    /** Negative-run notes of the inning; their data holds "ball" and "negativeRun". */
    public ArrayList<com.norvirex.norvirex.model.MatchNote> getMatchNoteForNegativeRun(int matchId, int inning) {
        return matchNotesWithKey(matchId, inning, "negativeRun");
    }

    /** A scorer's note (DLS, reduced overs ...) on the innings of matchScore. */
    public long insertMatchNoteScorer(Match match, com.norvirex.norvirex.model.MatchScore matchScore, String data, int matchNoteTypeId) {
        ContentValues cv = new ContentValues();
        // The match id comes from the match when given, else from the innings row.
        cv.put(MatchNote.C_FK_MATCHID, match != null ? match.getPkMatchId() : matchScore.getFkMatchId());
        cv.put(MatchNote.C_FK_TEAMID, matchScore != null ? matchScore.getFkTeamId() : 0);
        // The inning comes from the innings row, else the match's current inning, else 0.
        cv.put(MatchNote.C_INNING, matchScore != null ? matchScore.getInning() : (match != null ? match.getCurrentInning() : 0));
        cv.put(MatchNote.C_RUN, matchScore != null ? matchScore.getTotalRun() : 0);
        // The ball column holds the innings' overs label at the time of the note.
        cv.put(MatchNote.C_BALL, matchScore != null ? matchScore.getOversPlayed() : null);
        cv.put(MatchNote.C_FK_MATCH_NOTE_TYPEID, matchNoteTypeId);
        User user = NorviRex.getApp().getCurrentUser();
        // A guest is stored as creator 0.
        cv.put(MatchNote.C_FK_CREATEDBY, user != null ? user.getUserId() : 0);
        cv.put(MatchNote.C_IS_CLOSEOFPLAY, 0);
        cv.put(MatchNote.C_DATA, data);
        cv.put(MatchNote.C_CREATEDDATE, Utils.getCurrentDateTime());
        cv.put(MatchNote.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        return insert(MatchNote.TABLE, cv);
    }

    /**
     * A break in play (stumps when type is 1, else another interval) on the match's current
     * inning, with the description and the time in the note's data.
     */
    public long insertMatchNoteOfInterval(int matchId, String dateTime, String description, int type) {
        Match match = getMatch(matchId);
        // Takes the match's current inning; an unknown match gives 0, and no innings row is then
        // looked up.
        int inning = match != null ? match.getCurrentInning() : 0;
        com.norvirex.norvirex.model.MatchScore score = inning > 0 ? getMatchScoreLastBat(matchId, inning) : null;
        JSONObject data = new JSONObject();
        // The description, time and type go into the note's JSON data; a failed put is printed and
        // the note is still stored.
        try {
            data.put("description", description);
            data.put("dateTime", dateTime);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentValues cv = new ContentValues();
        cv.put(MatchNote.C_FK_MATCHID, matchId);
        cv.put(MatchNote.C_FK_TEAMID, score != null ? score.getFkTeamId() : 0);
        cv.put(MatchNote.C_INNING, inning);
        cv.put(MatchNote.C_RUN, score != null ? score.getTotalRun() : 0);
        cv.put(MatchNote.C_BALL, score != null ? score.getOversPlayed() : null);
        User user = NorviRex.getApp().getCurrentUser();
        cv.put(MatchNote.C_FK_CREATEDBY, user != null ? user.getUserId() : 0);
        // Only type 1 sets the close-of-play flag.
        cv.put(MatchNote.C_IS_CLOSEOFPLAY, type == 1 ? 1 : 0);
        cv.put(MatchNote.C_DATA, data.toString());
        cv.put(MatchNote.C_CREATEDDATE, Utils.getCurrentDateTime());
        cv.put(MatchNote.C_MODIFIEDDATE, Utils.getCurrentDateTime());
        return insert(MatchNote.TABLE, cv);
    }

    public ArrayList<com.norvirex.norvirex.model.MatchAuditLog> getMatchAuditLogs(int matchId) {
        ArrayList<com.norvirex.norvirex.model.MatchAuditLog> list = new ArrayList<>();
        // Log entries come back in the order they were stored.
        Cursor c = rawQuery("SELECT * FROM " + MatchAuditLog.TABLE + " WHERE " + MatchAuditLog.C_FK_MATCHID + " = ? ORDER BY "
                + MatchAuditLog.C_PK_MATCH_AUDIT_LOGID, s(matchId));
        try {
            while (c.moveToNext()) {
                list.add(new com.norvirex.norvirex.model.MatchAuditLog(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ------------------------------------------------------------------------------------------
    // Rebuilding a scorecard after an edit
    // ------------------------------------------------------------------------------------------

    private void replaceInningRows(String table, int matchId, int inning, List<ContentValues> rows, String extraWhere, String... extraArgs) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            List<String> args = new ArrayList<>();
            args.add(s(matchId));
            args.add(s(inning));
            for (String arg : extraArgs) {
                args.add(arg);
            }
            // The inning column is named literally "inning", so each table passed here must use
            // that name. extraWhere narrows the rows deleted.
            db.delete(table, matchColumn(table) + " = ? AND inning = ?" + (extraWhere == null ? "" : extraWhere), toArray(args));
            for (ContentValues row : rows) {
                if (row != null) {
                    // prepare keeps a positive key and drops 0, so edited rows keep their ids and
                    // new ones get fresh ids. Null rows are skipped. The delete and the inserts
                    // commit together.
                    db.insertWithOnConflict(table, null, prepare(table, row), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the team's fall of wickets of the inning. */
    public void insertModifiedFallOfWickets(int matchId, int inning, ArrayList<com.norvirex.norvirex.model.FallOfWicket> list, int teamId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.norvirex.norvirex.model.FallOfWicket fow : list) {
            rows.add(fow.getContentValues());
        }
        // Only that team's rows of the inning are replaced; the other side's rows of the same
        // inning stay.
        replaceInningRows(FallOfWicket.TABLE, matchId, inning, rows, " AND " + FallOfWicket.C_FK_TEAMID + " = ?", s(teamId));
    }

    /** Replaces the inning's extended commentary of the types present in the list. */
    public void insertModifiedExtednedCommentary(int matchId, int inning, ArrayList<com.norvirex.norvirex.model.BallByBallExtendedCommentary> list) {
        // The set removes duplicate types and keeps their first-seen order; null types are not
        // used for the delete.
        java.util.LinkedHashSet<String> types = new java.util.LinkedHashSet<>();
        List<ContentValues> rows = new ArrayList<>();
        for (com.norvirex.norvirex.model.BallByBallExtendedCommentary item : list) {
            if (item.getCommentaryType() != null) {
                types.add(item.getCommentaryType());
            }
            rows.add(item.getContentValues());
        }
        if (types.isEmpty()) {
            // " AND 0" makes the delete match nothing, so with no types the rows are only added.
            replaceInningRows(BallByBallExtendedCommentary.TABLE, matchId, inning, rows, " AND 0");
            return;
        }
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            in.append(i == 0 ? "?" : ", ?");
        }
        // For the types {"A","B"} the delete becomes "... IN (?, ?)", with those two values bound
        // after the match and inning.
        replaceInningRows(BallByBallExtendedCommentary.TABLE, matchId, inning, rows, " AND "
                + BallByBallExtendedCommentary.C_COMMENTARY_TYPE + " IN (" + in + ")", types.toArray(new String[0]));
    }

    public void deleteExtendedcommentaryForEditScore(int matchId) {
        deleteMatchdata(BallByBallExtendedCommentary.TABLE, matchId);
    }

    public void insertModifiedMatchOverSummary(int matchId, int inning, ArrayList<com.norvirex.norvirex.model.MatchOverSummary> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.norvirex.norvirex.model.MatchOverSummary summary : list) {
            rows.add(summary.getContentValues());
        }
        // Every over-summary row of that inning is replaced, whichever team it belongs to.
        replaceInningRows(MatchOverSummary.TABLE, matchId, inning, rows, null);
    }

    public void insertModifiedMatchPlayerBat(int matchId, int inning, ArrayList<PlayerBattingInfo> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (PlayerBattingInfo info : list) {
            rows.add(info.getContentValues());
        }
        // Every batting row of that inning is replaced, for both sides.
        replaceInningRows(MatchPlayerBat.TABLE, matchId, inning, rows, null);
    }

    public void insertModifiedPartnership(int matchId, int inning, ArrayList<com.norvirex.norvirex.model.Partnership> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.norvirex.norvirex.model.Partnership partnership : list) {
            rows.add(partnership.getContentValues());
        }
        // Every partnership row of that inning is replaced.
        replaceInningRows(Partnership.TABLE, matchId, inning, rows, null);
    }

    /** The stored batting rows of the inning in batting order. */
    public ArrayList<PlayerBattingInfo> getOldMatchPlayerBatData(int matchId, int inning) {
        ArrayList<PlayerBattingInfo> list = new ArrayList<>();
        // Sorted by batting position, and by key among equal positions; each row is passed on as
        // its JSON form.
        Cursor c = rawQuery("SELECT * FROM " + MatchPlayerBat.TABLE + " WHERE " + MatchPlayerBat.C_FK_MATCHID + " = ? AND "
                + MatchPlayerBat.C_INNING + " = ? ORDER BY " + MatchPlayerBat.C_POSITION + ", " + MatchPlayerBat.C_PK_PLAYERBATID,
                s(matchId), s(inning));
        try {
            while (c.moveToNext()) {
                list.add(new PlayerBattingInfo(rowToJson(c)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int updateBatInfo(long pkPlayerBatId, ContentValues values) {
        // Updates one batting row by its key and returns the count changed.
        return db().update(MatchPlayerBat.TABLE, values, MatchPlayerBat.C_PK_PLAYERBATID + " = ?", new String[]{s(pkPlayerBatId)});
    }

    /**
     * Runs scored while the two batsmen were together, up to (not including) the delivery
     * labelled beforeBall.
     */
    public int getTotalRunForFallOfWicket(int matchId, int inning, String beforeBall, int strikerId, int nonStrikerId) {
        // The pair matches in either order of striker and non-striker. CAST compares ball labels
        // as numbers, so with "12.4" the label "12.3" counts and "12.4" does not. A null label is
        // bound as "0", so only labels below 0 would count.
        ArrayList<BallStatistics> balls = queryBalls(BallByBallStatistic.C_FK_MATCHID + " = ? AND " + BallByBallStatistic.C_INNING
                + " = ? AND ((" + BallByBallStatistic.C_FK_SB_PLAYERID + " = ? AND " + BallByBallStatistic.C_FK_NSB_PLAYERID
                + " = ?) OR (" + BallByBallStatistic.C_FK_SB_PLAYERID + " = ? AND " + BallByBallStatistic.C_FK_NSB_PLAYERID
                + " = ?)) AND CAST(" + BallByBallStatistic.C_BALL + " AS REAL) < CAST(? AS REAL)",
                s(matchId), s(inning), s(strikerId), s(nonStrikerId), s(nonStrikerId), s(strikerId), beforeBall == null ? "0" : beforeBall);
        int total = 0;
        for (BallStatistics ball : balls) {
            total += totalRunOfBall(ball);
        }
        return total;
    }

    // ------------------------------------------------------------------------------------------
    // Scorecard of an inning
    // ------------------------------------------------------------------------------------------

    /** Batting card of the team's inning, in batting order, with names and the captain flag. */
    public ArrayList<InningBattingDetail> getInningScore(int teamId, int matchId, int inning) {
        ArrayList<InningBattingDetail> list = new ArrayList<>();
        // Both joins are LEFT: a batter with no user row keeps a NULL name, and one with no squad
        // row gets captain 0 through COALESCE.
        Cursor c = rawQuery("SELECT b.*, u." + UserMaster.C_NAME + ", COALESCE(p." + MatchPlayingSquad.C_ISCAPTAIN + ", 0) AS "
                + MatchPlayingSquad.C_ISCAPTAIN + " FROM " + MatchPlayerBat.TABLE + " b LEFT JOIN " + UserMaster.TABLE + " u ON u."
                + UserMaster.C_PK_USERID + " = b." + MatchPlayerBat.C_FK_PLAYERID + " LEFT JOIN " + MatchPlayingSquad.TABLE
                + " p ON p." + MatchPlayingSquad.C_FK_MATCHID + " = b." + MatchPlayerBat.C_FK_MATCHID + " AND p."
                + MatchPlayingSquad.C_FK_TEAMID + " = b." + MatchPlayerBat.C_FK_TEAMID + " AND p."
                + MatchPlayingSquad.C_FK_PLAYERID + " = b." + MatchPlayerBat.C_FK_PLAYERID + " WHERE b."
                + MatchPlayerBat.C_FK_TEAMID + " = ? AND b." + MatchPlayerBat.C_FK_MATCHID + " = ? AND b."
                + MatchPlayerBat.C_INNING + " = ? ORDER BY b." + MatchPlayerBat.C_POSITION + ", b."
                + MatchPlayerBat.C_PK_PLAYERBATID, s(teamId), s(matchId), s(inning));
        try {
            while (c.moveToNext()) {
                list.add(new InningBattingDetail(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Bowling card of the fielding team in the inning. */
    public ArrayList<InningBowlingDetail> getInningBowling(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> list = new ArrayList<>();
        // Sorted by key, which is the order generateMatchPlayerBowl wrote the bowlers in.
        Cursor c = rawQuery("SELECT b.*, u." + UserMaster.C_NAME + " FROM " + MatchPlayerBowl.TABLE + " b LEFT JOIN "
                + UserMaster.TABLE + " u ON u." + UserMaster.C_PK_USERID + " = b." + MatchPlayerBowl.C_FK_PLAYERID + " WHERE b."
                + MatchPlayerBowl.C_FK_TEAMID + " = ? AND b." + MatchPlayerBowl.C_FK_MATCHID + " = ? AND b."
                + MatchPlayerBowl.C_INNING + " = ? ORDER BY b." + MatchPlayerBowl.C_PK_PLAYERBOWLID, s(teamId), s(matchId), s(inning));
        try {
            while (c.moveToNext()) {
                list.add(new InningBowlingDetail(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Fall of wickets of the team's inning with the batsman's name and how he was out. */
    public ArrayList<InningBowlingDetail> getInningWicket(int teamId, int matchId, int inning) {
        ArrayList<InningBowlingDetail> list = new ArrayList<>();
        // The dismissed player's id is exposed under the UserMaster key name, next to his name and
        // the dismiss type's name; rows are sorted by wicket number.
        Cursor c = rawQuery("SELECT f." + FallOfWicket.C_FK_MATCHID + ", f." + FallOfWicket.C_FK_TEAMID + ", f."
                + FallOfWicket.C_RUN + ", f." + FallOfWicket.C_OVERS + ", f." + FallOfWicket.C_WICKET + ", f."
                + FallOfWicket.C_INNING + ", f." + FallOfWicket.C_FK_DISMISS_PLAYERID + " AS " + UserMaster.C_PK_USERID
                + ", u." + UserMaster.C_NAME + ", d." + DismissType.C_TYPE + " FROM " + FallOfWicket.TABLE + " f LEFT JOIN "
                + UserMaster.TABLE + " u ON u." + UserMaster.C_PK_USERID + " = f." + FallOfWicket.C_FK_DISMISS_PLAYERID
                + " LEFT JOIN " + DismissType.TABLE + " d ON d." + DismissType.C_PK_DISMISSTYPEID + " = f."
                + FallOfWicket.C_FK_DISMISS_TYPEID + " WHERE f." + FallOfWicket.C_FK_TEAMID + " = ? AND f."
                + FallOfWicket.C_FK_MATCHID + " = ? AND f." + FallOfWicket.C_INNING + " = ? ORDER BY f." + FallOfWicket.C_WICKET,
                s(teamId), s(matchId), s(inning));
        try {
            while (c.moveToNext()) {
                list.add(new InningBowlingDetail(c, true));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Extras of the team's inning: item 0 is the breakdown "b 1, lb 2, nb 3, wd 4", item 1 the
     * total, both as text. Empty when the inning has no deliveries.
     */
    public ArrayList<String> getInningExtraRun(int teamId, int matchId, int inning) {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<BallStatistics> balls = queryBalls(BallByBallStatistic.C_FK_TEAMID + " = ? AND " + BallByBallStatistic.C_FK_MATCHID
                + " = ? AND " + BallByBallStatistic.C_INNING + " = ?", s(teamId), s(matchId), s(inning));
        if (balls.isEmpty()) {
            return result;
        }
        // The bye and leg-bye ids are looked up by code here; a missing code gives 0, which no
        // delivery with an extra type can match.
        int byeId = getExtraTypeId("B");
        int legByeId = getExtraTypeId("LB");
        int byes = 0, legByes = 0, noBalls = 0, wides = 0;
        for (BallStatistics ball : balls) {
            int type = ball.getFkExtraTypeId();
            // Deliveries with no extra type are skipped.
            if (type <= 0) {
                continue;
            }
            int extras = ball.getExtraTypeRun() + ball.getExtraRun();
            // Wides and no-balls are identified by the fixed ids and checked before the looked-up
            // bye ids. Any other extra type is not counted.
            if (isWide(type)) {
                wides += extras;
            } else if (isNoBall(type)) {
                noBalls += extras;
            } else if (type == legByeId) {
                legByes += extras;
            } else if (type == byeId) {
                byes += extras;
            }
        }
        // For example, 1 bye, 2 leg byes, 3 no-ball runs and 4 wide runs give "b 1, lb 2, nb 3, wd
        // 4" and "10".
        result.add("b " + byes + ", lb " + legByes + ", nb " + noBalls + ", wd " + wides);
        result.add(String.valueOf(byes + legByes + noBalls + wides));
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Sync: one JSON array per table, rows keyed by column name
    // ------------------------------------------------------------------------------------------

    private JSONArray syncRows(String table, int matchId, int inning, String inningColumn) {
        // A positive inning with an inning column limits the rows to that inning; otherwise every
        // row of the match is returned. For example, getSyncDataOfMatchPlayerBat(9, 0) returns
        // every inning of match 9.
        if (inning > 0 && inningColumn != null) {
            return queryJson("SELECT * FROM " + table + " WHERE " + matchColumn(table) + " = ? AND " + inningColumn
                    + " = ?", s(matchId), s(inning));
        }
        return queryJson("SELECT * FROM " + table + " WHERE " + matchColumn(table) + " = ?", s(matchId));
    }

    public JSONArray getSyncDataOfMatch(int matchId) {
        // The match row itself, found by its own key through matchColumn.
        return syncRows(MatchMaster.TABLE, matchId, 0, null);
    }

    public JSONArray getSyncDataOfMatchDetail(int matchId) {
        return syncRows(MatchScore.TABLE, matchId, 0, null);
    }

    /** The inning's batting rows; inning 0 gives every inning. */
    public JSONArray getSyncDataOfMatchPlayerBat(int matchId, int inning) {
        return syncRows(MatchPlayerBat.TABLE, matchId, inning, MatchPlayerBat.C_INNING);
    }

    public JSONArray getSyncDataOfMatchPlayerBowl(int matchId, int inning) {
        return syncRows(MatchPlayerBowl.TABLE, matchId, inning, MatchPlayerBowl.C_INNING);
    }

    public JSONArray getSyncDataOfBallStatistics(int matchId, int inning) {
        return syncRows(BallByBallStatistic.TABLE, matchId, inning, BallByBallStatistic.C_INNING);
    }

    public JSONArray getSyncDataOfBattingDuration(int matchId, int inning) {
        return syncRows(BattingDurations.TABLE, matchId, inning, BattingDurations.C_INNING);
    }

    public JSONArray getSyncDataOfFallOfWicket(int matchId, int inning) {
        return syncRows(FallOfWicket.TABLE, matchId, inning, FallOfWicket.C_INNING);
    }

    public JSONArray getSyncDataOfPartnership(int matchId, int inning) {
        return syncRows(Partnership.TABLE, matchId, inning, Partnership.C_INNING);
    }

    public JSONArray getSyncDataOfMatchNotes(int matchId, int inning) {
        return syncRows(MatchNote.TABLE, matchId, inning, MatchNote.C_INNING);
    }

    public JSONArray getSyncDataOfOverSummary(int matchId, int inning) {
        return syncRows(MatchOverSummary.TABLE, matchId, inning, MatchOverSummary.C_INNING);
    }

    /** The match's playing squads; squads belong to the match, not an inning. */
    public JSONArray getSyncDataOfPlayingSquad(int matchId, int inning) {
        return syncRows(MatchPlayingSquad.TABLE, matchId, 0, null);
    }

    public JSONArray getSyncDataOfMatchDLS(int matchId) {
        return syncRows(MatchDLS.TABLE, matchId, 0, null);
    }

    public JSONArray getSyncDataOfBallByBallExtendedCommentary(int matchId) {
        return syncRows(BallByBallExtendedCommentary.TABLE, matchId, 0, null);
    }

    public JSONArray getSyncDataOfBallByBallSuperOver(int matchId) {
        return syncRows(BallByBallSuperOver.TABLE, matchId, 0, null);
    }

    // ------------------------------------------------------------------------------------------
    // Stored logged-in user, for screens that need the profile's player id
    // ------------------------------------------------------------------------------------------

    public UserNorviRexDao userNorviRexDao() {
        // Each call builds a new reader; as an inner class it uses this store's queries.
        return new UserNorviRexDao();
    }

    /** Reads the logged-in user's stored row. */
    public class UserNorviRexDao {

        private int currentUserId() {
            User user = NorviRex.getApp().getCurrentUser();
            // 0 when no user is logged in.
            return user == null ? 0 : user.getUserId();
        }

        /** 1 when the logged-in user's row is stored, else 0. */
        public int checkExist() {
            int userId = currentUserId();
            // No user returns 0 without a query.
            if (userId <= 0) {
                return 0;
            }
            // The user id is the key, so the count is 0 or 1.
            return queryInt(0, "SELECT COUNT(*) FROM " + UserMaster.TABLE + " WHERE " + UserMaster.C_PK_USERID + " = ?", s(userId));
        }

        /** The stored user at this position of the (single-row) list, or null. */
        public StoredUser getUser(int position) {
            Player player = getPlayerFromID(currentUserId());
            // Only position 0 exists; any other position, or a user who is not stored, gives null.
            if (position != 0 || player == null) {
                return null;
            }
            return new StoredUser(player.getPkPlayerId(), player.getName());
        }
    }

    public static class StoredUser {
        /**
         * Wraps the profile so callers reach the player id through getPlayerProfile.
         */
        private final PlayerProfile playerProfile;

        StoredUser(long playerId, String name) {
            this.playerProfile = new PlayerProfile(playerId, name);
        }

        public PlayerProfile getPlayerProfile() {
            return playerProfile;
        }
    }

    public static class PlayerProfile {
        /**
         * Widened from the int player id when the profile is built.
         */
        private final long playerId;
        private final String name;

        PlayerProfile(long playerId, String name) {
            this.playerId = playerId;
            this.name = name;
        }

        public long getPlayerId() {
            return playerId;
        }

        public String getName() {
            return name;
        }
    }
}
