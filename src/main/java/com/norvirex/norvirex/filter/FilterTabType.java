/*
 * Names the kinds of filter tab. FilterPlayerProfileFragment reads one from its arguments and
 * switches on it to choose the list's source.
 */
package com.norvirex.norvirex.filter;

public enum FilterTabType {
    TOURNAMENT,
    TEAMS,
    LOCATION,
    MATCH_TYPE,
    OTHERS,
    BALL_TYPE,
    INNINGS,
    YEARS,
    CATEGORY,
    GROUND,
    OVERS,
    STATUS,
    TOURNAMENT_CATEGORY,
    CHILD_ASSOCIATION,
    ASSOCIATIONS,
    MATCH_CATEGORY,
    WIN_PER,
    OPPONENT_TEAM,
    PITCH_TYPE,
    GROUP,
    DATE_TIME

}
