/*
 * Bundles a match, both teams' scores, the two batters and the bowler into one object with public
 * mutable fields. The constructor fills those six; the ball statistics, the current and previous
 * ball strings and previousBowler stay null until a caller assigns them directly.
 */
package com.norvirex.norvirex.model;

public class UndoRuleData {

    public Match match;
    public BallStatistics ballStatistics;
    public BallByBallSuperOver ballStatisticsSuperOver;
    public String currentBall;
    public String currentBallSuperOver;
    public Player playerA, playerB;
    public Player previousBowler, bowler;
    public MatchScore battingTeamMatchDetail, bowlingTeamMatchDetail;
    public String previousBall;
    public String previousBallSuperOver;



    public UndoRuleData(Match match
            , MatchScore battingTeamMatchDetail, MatchScore bowlingTeamMatchDetail
            , Player playerA, Player playerB, Player bowler) {
        this.playerA = playerA;
        this.playerB = playerB;
        this.bowler = bowler;
        this.battingTeamMatchDetail = battingTeamMatchDetail;
        this.bowlingTeamMatchDetail = bowlingTeamMatchDetail;
        this.match = match;
    }
}
