/*
 * Turns a tap on the confirm dialog's buttons into a reply for the scoring request held by the
 * given callback: the negative button sends 0 and the positive button sends 1.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;

import com.norvirex.andhra.R;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final ScoringRequestCallback scoringRequestCallback;

    public ConfirmDialogClickListener(ScoringRequestCallback scoringRequestCallback) {
        this.scoringRequestCallback = scoringRequestCallback;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored, so no reply is sent.
        int id = v.getId();
        if (id == R.id.btnNegative) {
            scoringRequestCallback.activity.acceptOrRejectScoringInAppRequest(scoringRequestCallback.requestId, 0);
        } else if (id == R.id.btnPositive) {
            scoringRequestCallback.activity.acceptOrRejectScoringInAppRequest(scoringRequestCallback.requestId, 1);
        }
    }
}
