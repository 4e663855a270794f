package com.norvirex.norvirex.tournament;

/**
 * Which leader board a list shows; passed to LeaderBoardListFragment.newInstance and kept in its
 * arguments as a Serializable under "extra_type".
 */
public enum StateType {
    BATTING,
    BOWLING,
    FIELDING,
    MVP
}
