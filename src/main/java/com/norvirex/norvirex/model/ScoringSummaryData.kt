/*
 * Mutable holder for a scoring summary's run, wicket, ball and target counts and team ids; every
 * number starts at 0.
 */
package com.norvirex.norvirex.model

class ScoringSummaryData() {
    var totalRun = 0
    var battingTeamWickets = 0
    var bowlingTeamWickets = 0
    var balls = 0
    var overPlayed = 0
    var ballsOf100Balls = 0
    var totalExtraRun = 0
    var remainingBalls = 0
    var targetRun = 0
    var requiredRun = 0
    var battingTeamId = 0
    var bowlingTeamId = 0
    var scotAt: String? = null
}
