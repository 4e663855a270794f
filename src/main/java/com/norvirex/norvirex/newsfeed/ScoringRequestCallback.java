/*
 * Receives the API answer for a scoring request and asks the user to accept or reject it. On an
 * error it logs the message and shows it in a bottom bar. On success it shows a confirm dialog
 * whose buttons, through ConfirmDialogClickListener, send the reply for the same requestId.
 */
package com.norvirex.norvirex.newsfeed;

import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoringRequestCallback extends CallbackAdapter {
    public final NewsFeedActivity activity;
    /**
     * Id passed back to the activity together with the user's 0 or 1 answer.
     */
    public final int requestId;

    public ScoringRequestCallback(NewsFeedActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
        if (errorResponse != null) {
            Logger.d("getMatchScoringInAppRequestDetails ERROR " + errorResponse.getMessage());
            CommonUtilsKt.showBottomErrorBar(activity, errorResponse.getMessage());
        } else {

            try {
                JSONObject data = response.getJsonObject();
                Logger.d("getMatchScoringInAppRequestDetails " + data.toString());

                ConfirmDialogClickListener confirmDialogClickListener = new ConfirmDialogClickListener(this);
                // optString returns an empty string for a missing title or description, so the
                // dialog still opens.
                Utils.showConfirmAlertCustom(activity, data.optString("title"), data.optString("description"), activity.getString(R.string.btn_yes), activity.getString(R.string.btn_no), false, confirmDialogClickListener, true);

            } catch (JSONException e) {
                // A JSONException is only printed, so neither a dialog nor an error bar appears.
                e.printStackTrace();
            }
        }
    }
}
