package com.norvirex.norvirex.model;


/**
 * What a scoring rule is applied to: the ball just scored (normal or super over), the match and
 * the batting team's score of it.
 */
public class ScoringRuleData {
    public Match match;
    public MatchScore battingTeamMatchDetail;
    public BallStatistics currentBall;
    public BallByBallSuperOver currentBallSuperOver;

    public ScoringRuleData() {
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public MatchScore getBattingTeamMatchDetail() {
        return battingTeamMatchDetail;
    }

    public void setBattingTeamMatchDetail(MatchScore battingTeamMatchDetail) {
        this.battingTeamMatchDetail = battingTeamMatchDetail;
    }

    public BallStatistics getCurrentBall() {
        return currentBall;
    }

    public void setCurrentBall(BallStatistics currentBall) {
        this.currentBall = currentBall;
    }

    public BallByBallSuperOver getCurrentBallSuperOver() {
        return currentBallSuperOver;
    }

    public void setCurrentBallSuperOver(BallByBallSuperOver currentBallSuperOver) {
        this.currentBallSuperOver = currentBallSuperOver;
    }

}
