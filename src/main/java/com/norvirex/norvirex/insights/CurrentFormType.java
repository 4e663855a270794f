/*
 * Names three insight kinds: batting, bowling and team.
 */
package com.norvirex.norvirex.insights;

public enum CurrentFormType {
    BATTING_INSIGHTS,

    BOWLING_INSIGHTS,

    TEAM_INSIGHTS
}
