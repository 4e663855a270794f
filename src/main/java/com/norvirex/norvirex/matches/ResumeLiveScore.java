package com.norvirex.norvirex.matches;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;

/**
 * Implemented by the match lists (and the start-match screen) that hand a tapped match to
 * ResumeLiveScoreManager. The manager calls back here when the match is not resumed for scoring
 * on this device, so the host opens its own screen for it (scoreboard or upcoming-match info),
 * or, when the host asked for it with setCallIntent(true), after the match to resume has been
 * loaded into ResumeLiveScoreManager.match / teamBating / teamBowling.
 */
public interface ResumeLiveScore {
    void callScoreBoardActivity(int position, NewsFeed.Match feedMatch, MultipleMatchItem matchItem);
}
