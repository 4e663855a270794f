package com.norvirex.norvirex.matches;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the move of the team headers onto the verify layout (switchToVerifyLayout). When the
 * animation is over the options menu is rebuilt, so the scheduled-match items that depend on
 * isScheduledMatchMenu show with the finished layout.
 */
public class TeamLayoutAnimatorListener extends AnimatorListenerAdapter {
    private final StartMatchActivityNew activity;

    public TeamLayoutAnimatorListener(StartMatchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity != null && !activity.isFinishing()) {
            activity.invalidateOptionsMenu();
        }
    }
}
