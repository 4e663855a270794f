/*
 * Holds one batter's figures for one innings and builds them either from a local database row or
 * from a JSON object. The Cursor constructor reads counts from the batting, squad and user
 * columns, and maps the "SB" and "NSB" status values to "Not Out". It also marks a captain's name
 * and works out the strike rate itself. The JSON constructor takes ready figures, parses a strike
 * rate from one of two keys and turns the "ch_video_highlights" array into CommentaryModel
 * entries. Each constructor fills a different set of fields, and the rest keep their Java
 * defaults.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;

import com.norvirex.norvirex.database.NorviRexContract;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InningBattingDetail {
    /**
     * Fields the chosen constructor leaves unset stay 0: the Cursor path never sets
     * howManyTimeOut, pair or bonusRuns, and the JSON path never sets matchId, teamId, oneRun,
     * twoRun, threeRun or isCaptain.
     */
    private int matchId, teamId, plyearId, oneRun, twoRun, threeRun, fourRun, sixRun, totalRun, totalBall, minutes, howManyTimeOut, pair, bonusRuns, inning, isCaptain;
    private String outType;
    /**
     * Strike rate as runs per 100 balls, either computed by the Cursor constructor or parsed from
     * JSON.
     */
    private float strick;
    /**
     * teamName and status come only from JSON, so after the Cursor constructor they stay null.
     */
    private String playerName, status, teamName;

    /**
     * Starts as an empty list, so readers get a list even when no highlights were parsed; only a
     * non-empty JSON array replaces it.
     */
    private ArrayList<CommentaryModel> chHighLightVideos = new ArrayList<>();

    public InningBattingDetail() {
    }

    /**
     * Reads the row the cursor currently points at. That row must carry the columns named by the
     * MatchPlayerBat, MatchPlayingSquad and UserMaster constants, so the caller's query has to
     * join those tables.
     */
    public InningBattingDetail(Cursor c) {
        setMatchId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_FK_MATCHID)));
        setTeamId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_FK_TEAMID)));
        setPlyearId(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_FK_PLAYERID)));
        setOneRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RN1S)));
        setTwoRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RN2S)));
        setThreeRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RN3S)));
        setFourRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RN4S)));
        setSixRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RN6S)));
        // The raw status column is stored as the out type, and two codes are rewritten just below.
        setOutType(c.getString(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_STATUS)));
        setTotalRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_RUNSCORED)));
        setTotalBall(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_BALLFACED)));
        setInning(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_INNING)));
        setMinutes(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayerBat.C_MINUTESBATTED)));

        // Matched without regard to case, so "sb" also becomes "Not Out"; any other status text is
        // kept unchanged.
        if (getOutType().equalsIgnoreCase("SB") || getOutType().equalsIgnoreCase("NSB")) {
            setOutType("Not Out");
        }

        setIsCaptain(c.getInt(c.getColumnIndex(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN)));

        // Only the value 1 counts as captain: a name X with flag 1 becomes "X (c)", while 0 or any
        // other value leaves the name plain.
        if (getIsCaptain() == 1) {
            setPlayerName(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_NAME)) + " (c)");
        } else {
            setPlayerName(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_NAME)));
        }

        // The division is done in float, so the fraction is kept. For example 25 runs off 12
        // balls gives 208.33. The ball check keeps this from dividing by zero.
        if (getTotalRun() != 0 && getTotalBall() != 0) {
            setStrick(getTotalRun() * 100f / getTotalBall());
        } else {
            setStrick(0f);
        }
    }

    /**
     * Missing numeric keys read as 0 and missing text keys as an empty string, because optInt and
     * optString fall back to those defaults rather than throwing.
     */
    public InningBattingDetail(JSONObject inningBattingDetail) {
        Gson gson = new Gson();
        try {

            setPlyearId(inningBattingDetail.optInt("player_id"));
            // has() is used here, so a "player_name" key that is present but empty still wins over
            // "name".
            if (inningBattingDetail.has("player_name"))
                setPlayerName(inningBattingDetail.optString("player_name"));
            else
                setPlayerName(inningBattingDetail.optString("name"));
            setOutType(inningBattingDetail.optString("how_to_out"));
            setTotalRun(inningBattingDetail.optInt("runs"));
            setTotalBall(inningBattingDetail.optInt("balls"));
            setFourRun(inningBattingDetail.optInt("4s"));
            setSixRun(inningBattingDetail.optInt("6s"));
            setMinutes(inningBattingDetail.optInt("minutes"));
            setHowManyTimeOut(inningBattingDetail.optInt("how_many_time_out"));
            setPair(inningBattingDetail.optInt("pair"));
            setBonusRuns(inningBattingDetail.optInt("bonus_run"));
            setInning(inningBattingDetail.optInt("inning"));
            setTeamName(inningBattingDetail.optString("team_name"));
            setStatus(inningBattingDetail.optString("status"));

            // Strike rate prefers "SR", then "strike_rate". A literal "0.00" in "SR" is recomputed
            // from runs and balls with the same float division as above. The else branch handles
            // a blank "SR".
            if (inningBattingDetail.optString("SR")!=null && inningBattingDetail.optString("SR").length() > 0) {
                if (inningBattingDetail.optString("SR").equalsIgnoreCase("0.00")) {
                    if (getTotalRun() != 0 && getTotalBall() != 0)
                        setStrick(getTotalRun() * 100f / getTotalBall());
                    else
                        setStrick(0f);
                }else{
                    try {
                        // Thousand separators are stripped first, so "1,250.00" parses to 1250.0;
                        // any text that still isn't a number is caught and gives 0.
                        setStrick(Float.parseFloat(inningBattingDetail.optString("SR").replace(",", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        setStrick(0f);
                    }
                }
            }else {
                if (inningBattingDetail.optString("strike_rate") != null && inningBattingDetail.optString("strike_rate").length() > 0) {
                    try {
                        // Uses the same comma stripping and the same fallback to 0 as the "SR"
                        // branch.
                        setStrick(Float.parseFloat(inningBattingDetail.optString("strike_rate").replace(",", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        setStrick(0f);
                    }
                }else{
                    setStrick(0f);
                }
            }


            // optJSONArray returns null when the key is missing or is not an array, and the check
            // below treats that like an empty array.
            JSONArray chHighlightArray = inningBattingDetail.optJSONArray("ch_video_highlights");
            Logger.d("chHighlightArray " + chHighlightArray);
            if (chHighlightArray != null && chHighlightArray.length() > 0) {
                ArrayList<CommentaryModel> chHighLightVideos = new ArrayList<>();
                CommentaryModel commentaryModel;
                // The list is built locally and set only after every element parses. If
                // getJSONObject throws because an element is not an object, the catch below leaves
                // the earlier empty list in place, while the fields set above keep their values.
                for (int i = 0; i < chHighlightArray.length(); i++) {
                    commentaryModel = new CommentaryModel();
                    commentaryModel.setVideoHighLight(chHighlightArray.getJSONObject(i));
                    chHighLightVideos.add(commentaryModel);
                }
                setChHighLightVideos(chHighLightVideos);

            }
        } catch (JSONException e) {
            // Only JSONException reaches this handler, and it can come from the highlight loop; a
            // bad highlight entry therefore stops only the highlight list, not the rest of the
            // object.
            e.printStackTrace();
        }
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

    public int getOneRun() {
        return oneRun;
    }

    public void setOneRun(int oneRun) {
        this.oneRun = oneRun;
    }

    public int getTwoRun() {
        return twoRun;
    }

    public void setTwoRun(int twoRun) {
        this.twoRun = twoRun;
    }

    public int getThreeRun() {
        return threeRun;
    }

    public void setThreeRun(int threeRun) {
        this.threeRun = threeRun;
    }

    public int getFourRun() {
        return fourRun;
    }

    public void setFourRun(int fourRun) {
        this.fourRun = fourRun;
    }

    public int getSixRun() {
        return sixRun;
    }

    public void setSixRun(int sixRun) {
        this.sixRun = sixRun;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalBall() {
        return totalBall;
    }

    public void setTotalBall(int totalBall) {
        this.totalBall = totalBall;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getHowManyTimeOut() {
        return howManyTimeOut;
    }

    public void setHowManyTimeOut(int howManyTimeOut) {
        this.howManyTimeOut = howManyTimeOut;
    }

    public int getPair() {
        return pair;
    }

    public void setPair(int pair) {
        this.pair = pair;
    }

    public int getBonusRuns() {
        return bonusRuns;
    }

    public void setBonusRuns(int bonusRuns) {
        this.bonusRuns = bonusRuns;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    /**
     * Returns the value set by a constructor or setter; it is not recomputed when runs or balls
     * change later.
     */
    public float getStrick() {
        return strick;
    }

    public void setStrick(float strick) {
        this.strick = strick;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object's
     * highlights.
     */
    public ArrayList<CommentaryModel> getChHighLightVideos() {
        return chHighLightVideos;
    }

    public void setChHighLightVideos(ArrayList<CommentaryModel> chHighLightVideos) {
        this.chHighLightVideos = chHighLightVideos;
    }
}
