/*
 * Carries every match setting as one Gson body; which keys appear depends on the constructor used.
 * The create constructor fills challengeMappingId, isAutoSchedule and matchSubType but leaves
 * matchId and playerCount null. The edit constructor does the reverse. Because Gson's defaults
 * drop null fields, each form sends a different key set. A few getters read the match format back.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.Gson;

/**
 * Creates a match, or with a matchId updates one. groundId is null when the ground is new and is
 * given by groundName instead; matchDateTime is in UTC.
 */
public class CreateMatchRequest {

    /**
     * Stays null when the create constructor is used, so the key is absent from that JSON.
     */
    private String matchId;
    private String teamAId;
    private String teamBId;
    private String cityId;
    private String groundId;
    private String groundName;
    private String matchDateTime;
    /**
     * overs, balls, ballsPerOver, oversPerBowler and oversPerPair are separate boxed values. The
     * constructors copy them as given, without checking that they agree (for example overs 20 with
     * ballsPerOver 6).
     */
    private Integer overs;
    private String ballType;
    private Integer matchInning;
    private String matchType;
    private String pitchType;
    private Integer tournamentId;
    private Integer tournamentRoundId;
    /**
     * Set only by the edit constructor.
     */
    private Integer playerCount;
    private Integer challengeMappingId;
    private Integer oversPerBowler;
    private Integer balls;
    private Integer ballsPerOver;
    private Integer oversPerPair;
    private String language;
    /**
     * Set only by the create constructor, like challengeMappingId and matchSubType.
     */
    private Integer isAutoSchedule;
    private Integer matchCategoryId;
    private Integer matchFormatId;
    private Integer matchSubType;

    /**
     * A new match; isAutoSchedule is 1 for matches made by the tournament auto-scheduler.
     */
    public CreateMatchRequest(String teamAId, String teamBId, String cityId, String groundId, String groundName, String matchDateTime,
                              Integer overs, String ballType, Integer matchInning, String matchType, String pitchType, Integer tournamentId,
                              Integer tournamentRoundId, Integer challengeMappingId, Integer oversPerBowler, Integer balls, Integer ballsPerOver,
                              Integer oversPerPair, String language, Integer isAutoSchedule, Integer matchCategoryId, Integer matchFormatId,
                              Integer matchSubType) {
        // matchId and playerCount are not parameters here and remain null.
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.cityId = cityId;
        this.groundId = groundId;
        this.groundName = groundName;
        this.matchDateTime = matchDateTime;
        this.overs = overs;
        this.ballType = ballType;
        this.matchInning = matchInning;
        this.matchType = matchType;
        this.pitchType = pitchType;
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
        this.challengeMappingId = challengeMappingId;
        this.oversPerBowler = oversPerBowler;
        this.balls = balls;
        this.ballsPerOver = ballsPerOver;
        this.oversPerPair = oversPerPair;
        this.language = language;
        this.isAutoSchedule = isAutoSchedule;
        this.matchCategoryId = matchCategoryId;
        this.matchFormatId = matchFormatId;
        this.matchSubType = matchSubType;
    }

    /**
     * Changes an existing match.
     */
    public CreateMatchRequest(String matchId, String teamAId, String teamBId, String cityId, String groundId, String groundName,
                              String matchDateTime, Integer overs, String ballType, Integer matchInning, String matchType, String pitchType,
                              Integer tournamentId, Integer tournamentRoundId, Integer playerCount, Integer oversPerBowler, Integer balls,
                              Integer ballsPerOver, Integer oversPerPair, String language, Integer matchCategoryId, Integer matchFormatId) {
        // challengeMappingId, isAutoSchedule and matchSubType are not parameters here, so an edit
        // body never carries them.
        this.matchId = matchId;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.cityId = cityId;
        this.groundId = groundId;
        this.groundName = groundName;
        this.matchDateTime = matchDateTime;
        this.overs = overs;
        this.ballType = ballType;
        this.matchInning = matchInning;
        this.matchType = matchType;
        this.pitchType = pitchType;
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
        this.playerCount = playerCount;
        this.oversPerBowler = oversPerBowler;
        this.balls = balls;
        this.ballsPerOver = ballsPerOver;
        this.oversPerPair = oversPerPair;
        this.language = language;
        this.matchCategoryId = matchCategoryId;
        this.matchFormatId = matchFormatId;
    }

    /**
     * Only the format fields have getters; the ids, ground and date are write-only from outside.
     */
    public Integer getOvers() {
        return overs;
    }

    public String getBallType() {
        return ballType;
    }

    public Integer getMatchInning() {
        return matchInning;
    }

    public String getMatchType() {
        return matchType;
    }

    public Integer getOversPerBowler() {
        return oversPerBowler;
    }

    @Override
    public String toString() {
        // Builds a new default Gson on each call. Null fields are skipped, so a create request and
        // an edit request print different key sets.
        return new Gson().toJson(this);
    }
}
