/*
 * Handles the reply to the scoring-data sync request, and the progress dialog is always hidden
 * first. On error it logs the reply and shows a bottom error bar, and the activity stays open. On
 * success it shows the server's "message" in a toast and finishes with RESULT_OK.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

class SyncScoreCallback(private val dialog: Dialog, private val activity: ScoreboardEditActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("syc_scoring_data err $err")
            activity.showBottomErrorBar(err.message)
        } else {
            // response!! assumes a response is always present whenever err is null.
            val jsonObject = response!!.jsonObject
            Logger.d("JSON syc_scoring_data response $jsonObject")
            Utils.showToast(activity, jsonObject.optString("message"), 2, false)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
