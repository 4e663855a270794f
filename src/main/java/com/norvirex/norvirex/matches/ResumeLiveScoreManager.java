package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * Decides what a tap on a live or upcoming match does for the scorer. A match that is being
 * scored on this device (its rows are in the local database) is resumed in the scoring screen;
 * any other match goes back to the host through ResumeLiveScore.callScoreBoardActivity, which
 * opens the scoreboard or the upcoming-match screen.
 * <p>
 * The match to resume is kept in the static fields match, teamBating and teamBowling, which the
 * start-match screen reads when it asked (setCallIntent(true)) to be called back instead of the
 * scoring screen being opened.
 */
public class ResumeLiveScoreManager {

    public static final int REQUEST_RESUME_SCORING = 701;

    public static Match match;
    public static Team teamBating;
    public static Team teamBowling;

    private final Activity activity;
    private final LayoutInflater inflater;
    private final ResumeLiveScore listener;
    private boolean callIntent = false;

    public ResumeLiveScoreManager(Activity activity, LayoutInflater inflater, ResumeLiveScore listener) {
        this.activity = activity;
        this.inflater = inflater;
        this.listener = listener;
    }

    /** With true the host is called back with the loaded match instead of opening the scorer. */
    public void setCallIntent(boolean callIntent) {
        this.callIntent = callIntent;
    }

    /** A live match was tapped: resume it if it is scored here, else let the host show it. */
    public void checkUserTokenRequest(int position, int matchId, NewsFeed.Match feedMatch, MultipleMatchItem matchItem) {
        if (!resume(position, matchId, feedMatch, matchItem)) {
            listener.callScoreBoardActivity(position, feedMatch, matchItem);
        }
    }

    /** An upcoming match was tapped: resume a match already started here, else let the host show it. */
    public void checkUserCanStartMatchRequest(int position, int matchId, NewsFeed.Match feedMatch, MultipleMatchItem matchItem) {
        if (!resume(position, matchId, feedMatch, matchItem)) {
            listener.callScoreBoardActivity(position, feedMatch, matchItem);
        }
    }

    /**
     * Loads the scoring data of the match for type 2 (resume). Only the data stored on this device
     * is used; a match scored elsewhere is shown to the host instead.
     */
    public void getSyncScoringRequest(int position, int matchId, int type, NewsFeed.Match feedMatch, MultipleMatchItem matchItem) {
        Logger.d("getSyncScoringRequest " + matchId + " type " + type);
        if (!resume(position, matchId, feedMatch, matchItem)) {
            listener.callScoreBoardActivity(position, feedMatch, matchItem);
        }
    }

    private boolean resume(int position, int matchId, NewsFeed.Match feedMatch, MultipleMatchItem matchItem) {
        if (NorviRex.getApp().database == null) {
            return false;
        }
        Match stored = NorviRex.getApp().database.getMatch(matchId);
        if (stored == null || !Utils.isEmptyString(stored.getMatchEndDateTime())) {
            return false;
        }
        ArrayList<MatchScore> scores = NorviRex.getApp().database.getScoreDataOfMatchDetail(matchId);
        if (scores.isEmpty()) {
            return false;
        }
        int inning = Math.max(1, stored.getCurrentInning());
        MatchScore bat = NorviRex.getApp().database.getMatchScoreLastBat(matchId, inning);
        if (bat == null) {
            bat = scores.get(0);
        }
        match = stored;
        Team a = new Team(stored.getFkATeamID(), stored.getTeamAName());
        Team b = new Team(stored.getFkBTeamID(), stored.getTeamBName());
        if (bat.getFkTeamId() == stored.getFkATeamID()) {
            teamBating = a;
            teamBowling = b;
        } else {
            teamBating = b;
            teamBowling = a;
        }
        if (callIntent) {
            listener.callScoreBoardActivity(position, feedMatch, matchItem);
            return true;
        }
        Intent intent = new Intent(activity, MatchScoreCardActivity.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("match", stored);
        intent.putExtra("team_A", a);
        intent.putExtra("team_B", b);
        activity.startActivityForResult(intent, REQUEST_RESUME_SCORING);
        Utils.activityChangeAnimationSlide(activity, true);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESUME_SCORING) {
            resetAll();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No permission is requested by the resume flow.
    }

    public void onSaveInstanceState(Bundle outState) {
        if (match != null) {
            outState.putParcelable("resume_match", match);
        }
    }

    public void resetAll() {
        match = null;
        teamBating = null;
        teamBowling = null;
    }
}
