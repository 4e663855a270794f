/*
 * Holds one bowler's figures for one innings, or one fall-of-wicket entry, built from JSON or from
 * a local database row. The JSON constructor copies the figures and keeps overs, balls, dot balls,
 * wides and no-balls as strings. It also decides the economy from "economy_rate" and turns
 * "ch_video_highlights" into CommentaryModel entries. The plain Cursor constructor reads bowling
 * columns and gets the economy through Utils.getEconomy. The fall-of-wicket Cursor constructor
 * reuses the run, over and wicket fields for that entry, and fields a constructor does not touch
 * keep their Java defaults.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.database.NorviRexContract;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InningBowlingDetail {
    /**
     * Which of these get filled depends on the constructor: bonusRuns comes only from JSON, and
     * the fall-of-wicket path sets no maidens or extras, leaving them 0.
     */
    private int matchId, teamId, plyearId, totalRun, totalWkt, inning, maiden, extraTypeRunWide, extraTypeRunNoBall, extraRun, bonusRuns;
    /**
     * Overs, balls, dot balls, wides and no-balls are kept as the text received. teamName, wd and
     * nb are set only from JSON, and dimisType only by the fall-of-wicket constructor.
     */
    private String playerName, totalOver, totalBalls, dotBalls, wd, nb, teamName, dimisType;
    /**
     * Filled by the JSON and plain Cursor constructors; it stays 0 for fall-of-wicket entries.
     */
    private float economy;
    /**
     * Starts empty, so readers get a list even when no highlights arrive; only a non-empty JSON
     * array replaces it.
     */
    private ArrayList<CommentaryModel> chHighLightVideos = new ArrayList<>();

    public InningBowlingDetail() {
    }

    /**
     * Missing numeric keys read as 0 and missing text keys as an empty string through optInt and
     * optString, so an absent key does not throw here.
     */
    public InningBowlingDetail(JSONObject inningBowlingDetail) {
        Gson gson = new Gson();
        try {
            setPlyearId(inningBowlingDetail.optInt("player_id"));
            // A "player_name" key wins whenever it is present, even if empty; otherwise "name" is
            // read.
            if (inningBowlingDetail.has("player_name"))
                setPlayerName(inningBowlingDetail.optString("player_name"));
            else
                setPlayerName(inningBowlingDetail.optString("name"));
            setTotalRun(inningBowlingDetail.optInt("runs"));
            setTotalWkt(inningBowlingDetail.optInt("wickets",0));
            setTotalOver(inningBowlingDetail.optString("overs"));
            setTotalBalls(inningBowlingDetail.optString("balls"));
            setDotBalls(inningBowlingDetail.optString("0s"));
            setMaiden(inningBowlingDetail.optInt("maidens"));
            setExtraTypeRunWide(inningBowlingDetail.optInt("extra_type_run_wide"));
            setExtraTypeRunNoBall(inningBowlingDetail.optInt("extra_type_run_noball"));
            setWd(inningBowlingDetail.optString("wide"));
            setNb(inningBowlingDetail.optString("noball"));
            setExtraRun(inningBowlingDetail.optInt("extra_run"));
            setBonusRuns(inningBowlingDetail.optInt("bonus_run"));
            setInning(inningBowlingDetail.optInt("inning"));
            setTeamName(inningBowlingDetail.optString("team_name"));

            if (inningBowlingDetail.optString("economy_rate") != null && inningBowlingDetail.optString("economy_rate").length() > 0) {
                // A literal "0.00" is not used as is. When the overs text parses to zero the
                // economy is 0; otherwise it is recomputed from runs and the overs text by
                // Utils.getEconomy. The length check runs first, so an empty overs string never
                // reaches Float.valueOf.
                if (inningBowlingDetail.optString("economy_rate").equalsIgnoreCase("0.00")) {
                    if (getTotalOver().length() > 0 && Float.valueOf(getTotalOver()) == 0)
                        setEconomy(0);
                    else
                        setEconomy(Utils.getEconomy(getTotalRun(), (getTotalOver())));
                } else {
                    // Commas are stripped before parsing, so "1,020.50" becomes 1020.5. Text that
                    // still isn't a number throws NumberFormatException, which the JSONException
                    // handler below does not catch.
                    setEconomy(Float.parseFloat(inningBowlingDetail.optString("economy_rate").replace(",", "")));
                }
            }
            else{
                // A blank or missing "economy_rate" gives 0 without looking at runs or overs.
                setEconomy(0);
            }

            JSONArray chHighlightArray = inningBowlingDetail.optJSONArray("ch_video_highlights");
            Logger.d("chHighlightArray " + chHighlightArray);
            if (chHighlightArray != null && chHighlightArray.length() > 0) {
                ArrayList<CommentaryModel> chHighLightVideos = new ArrayList<>();
                CommentaryModel commentaryModel;
                // Highlights are gathered in a local list and set only after every element parses.
                // A non-object element throws JSONException, and the catch below then leaves the
                // earlier empty list in place.
                for (int i = 0; i < chHighlightArray.length(); i++) {
                    commentaryModel = new CommentaryModel();
                    commentaryModel.setVideoHighLight(chHighlightArray.getJSONObject(i));
                    chHighLightVideos.add(commentaryModel);
                }
                setChHighLightVideos(chHighLightVideos);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the row the cursor points at. That row must carry the MatchPlayerBowl columns and the
     * UserMaster name column, so the query has to join those tables.
     */
    public InningBowlingDetail(Cursor c) {
        setMatchId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID)));
        setTeamId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID)));
        setPlyearId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID)));
        setPlayerName(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_NAME)));
        setTotalRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RUNS)));
        setTotalOver(c.getString(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_OVERS)));
        setMaiden(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_MAIDENS)));
        setTotalWkt(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_WICKETS)));
        setInning(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_INNING)));
        setExtraTypeRunWide(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE)));
        setExtraTypeRunNoBall(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL)));
        setExtraRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRARUN)));

        // The three checks run left to right and stop at the first false one, so Float.valueOf is
        // reached only after Utils.isEmptyString has returned false. Zero overs or zero runs give
        // an economy of 0 without calling Utils.getEconomy.
        if (!Utils.isEmptyString(getTotalOver()) && Float.valueOf(getTotalOver()) != 0 && getTotalRun() != 0) {
            setEconomy(Utils.getEconomy(getTotalRun(), (getTotalOver())));
        } else {
            setEconomy(0);
        }

    }

    // Builds a fall-of-wicket entry; the flag only distinguishes this overload.
    public InningBowlingDetail(Cursor c, boolean fallOfWicket) {
        // Fields are reused for this entry: totalRun holds FallOfWicket.C_RUN, totalOver holds
        // C_OVERS and totalWkt holds C_WICKET. The player id comes from the UserMaster key column
        // rather than from a FallOfWicket column.
        setMatchId(c.getInt(c.getColumnIndex(NorviRexContract.FallOfWicket.C_FK_MATCHID)));
        setTeamId(c.getInt(c.getColumnIndex(NorviRexContract.FallOfWicket.C_FK_TEAMID)));
        setPlyearId(c.getInt(c.getColumnIndex(NorviRexContract.UserMaster.C_PK_USERID)));
        setPlayerName(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_NAME)));
        setTotalRun(c.getInt(c.getColumnIndex(NorviRexContract.FallOfWicket.C_RUN)));
        setTotalOver(c.getString(c.getColumnIndex(NorviRexContract.FallOfWicket.C_OVERS)));
        // The dismissal text is read from a DismissType column, so the query must join that table
        // as well.
        setDimisType(c.getString(c.getColumnIndex(NorviRexContract.DismissType.C_TYPE)));
        setTotalWkt(c.getInt(c.getColumnIndex(NorviRexContract.FallOfWicket.C_WICKET)));
        setInning(c.getInt(c.getColumnIndex(NorviRexContract.FallOfWicket.C_INNING)));
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getPlyearId() {
        return plyearId;
    }

    public void setPlyearId(int plyearId) {
        this.plyearId = plyearId;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWkt() {
        return totalWkt;
    }

    public void setTotalWkt(int totalWkt) {
        this.totalWkt = totalWkt;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(String totalOver) {
        this.totalOver = totalOver;
    }

    public int getMaiden() {
        return maiden;
    }

    public void setMaiden(int maiden) {
        this.maiden = maiden;
    }

    public int getExtraTypeRunWide() {
        return extraTypeRunWide;
    }

    public void setExtraTypeRunWide(int extraTypeRunWide) {
        this.extraTypeRunWide = extraTypeRunWide;
    }

    public int getExtraTypeRunNoBall() {
        return extraTypeRunNoBall;
    }

    public void setExtraTypeRunNoBall(int extraTypeRunNoBall) {
        this.extraTypeRunNoBall = extraTypeRunNoBall;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    /**
     * Returns the stored value; later changes to runs or overs do not update it.
     */
    public float getEconomy() {
        return economy;
    }

    public void setEconomy(float economy) {
        this.economy = economy;
    }

    public String getDotBalls() {
        return dotBalls;
    }

    public void setDotBalls(String dotBalls) {
        this.dotBalls = dotBalls;
    }

    public String getTotalBalls() {
        return totalBalls;
    }

    public void setTotalBalls(String totalBalls) {
        this.totalBalls = totalBalls;
    }

    public int getBonusRuns() {
        return bonusRuns;
    }

    public void setBonusRuns(int bonusRuns) {
        this.bonusRuns = bonusRuns;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getNb() {
        return nb;
    }

    public void setNb(String nb) {
        this.nb = nb;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CommentaryModel> getChHighLightVideos() {
        return chHighLightVideos;
    }

    public void setChHighLightVideos(ArrayList<CommentaryModel> chHighLightVideos) {
        this.chHighLightVideos = chHighLightVideos;
    }

    public String getDimisType() {
        return dimisType;
    }

    public void setDimisType(String dimisType) {
        this.dimisType = dimisType;
    }
}
