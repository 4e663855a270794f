package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One scoring rule: for an extra type (wide, no ball, bye, ...) which runs of the ball count to the
 * bowler and the batter (runType) and the rule JSON itself.
 */
public class ScoringRule {
    @SerializedName("extra_type")
    private String extraType;
    @SerializedName("run_type")
    private String runType;
    @SerializedName("rule")
    private String rule;

    public ScoringRule() {
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public String getRunType() {
        return runType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /**
     * The runs of the ball that runType credits: empty, "0" or "none" credit nothing, a number credits
     * that many, any other run type (bat runs) credits the runs scored off the bat.
     */
    public static int runTypeToRun(String runType, BallStatistics ball) {
        return runTypeToRun(runType, ball.getRun());
    }

    public static int runTypeToRun(String runType, BallByBallSuperOver ball) {
        return runTypeToRun(runType, ball.getRun());
    }

    private static int runTypeToRun(String runType, int batRuns) {
        if (runType == null || runType.trim().isEmpty() || "none".equalsIgnoreCase(runType.trim())) {
            return 0;
        }
        try {
            return Integer.parseInt(runType.trim());
        } catch (NumberFormatException e) {
            return batRuns;
        }
    }
}
