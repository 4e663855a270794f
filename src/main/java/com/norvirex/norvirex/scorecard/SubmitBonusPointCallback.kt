/*
 * Handles the reply to a bonus point submission. After closing the progress dialog, it shows
 * either the error message in a bottom error bar or the reply's "message" field in a bottom
 * success bar.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class SubmitBonusPointCallback(private val dialog: Dialog, private val activity: UpcomingMatchInfoActivityKt) : CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err " + err)
            showBottomErrorBar(activity, err.message)
            return
        }

        try {
            val jsonStr = response!!.data.toString()
            val jsonObject = JSONObject(jsonStr)
            Logger.d("submit_bonus_point_match " + jsonObject)
            // optString does not throw when "message" is missing, so the success bar is still
            // shown in that case.
            showBottomSuccessBar(activity, "", jsonObject.optString("message"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
