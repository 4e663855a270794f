package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcast receiver of the score board: when the app reports that the match's scores were
 * synced (ACTION_SCORE_UPDATED with the match id), the open score board reloads its mini
 * scorecard.
 */
public class ScoreBoardReceiver extends BroadcastReceiver {
    public static final String ACTION_SCORE_UPDATED = "intent_filter_score_board_updated";

    private final ScoreBoardActivity activity;
    private final int matchId;

    public ScoreBoardReceiver(ScoreBoardActivity activity, int matchId) {
        this.activity = activity;
        this.matchId = matchId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity == null || activity.isFinishing() || intent == null
                || !ACTION_SCORE_UPDATED.equals(intent.getAction())) {
            return;
        }
        int id = intent.getIntExtra("match_id", 0);
        if (id == 0 || id == matchId) {
            activity.fetchMiniScorecard();
        }
    }
}
