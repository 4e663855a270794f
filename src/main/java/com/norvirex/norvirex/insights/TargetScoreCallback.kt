/*
 * Handles the target score API response for the live match insights screen. It hides the progress
 * dialog and, on success, reads graph_config from the raw response JSON into a GraphConfig on the
 * activity, then shows that config's name in the target score text view.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class TargetScoreCallback(
    mProgressDialog: Dialog,
    activity: LiveMatchInsightsActivityKt
) : CallbackAdapter() {
    private var mProgressDialog: Dialog? = null
    private var activity: LiveMatchInsightsActivityKt? = null

    init {
        this.mProgressDialog = mProgressDialog
        this.activity = activity
    }

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(mProgressDialog)
        // Errors are only logged, so the target score text keeps whatever it showed before.
        if (err != null) {
            Logger.d("err $err")
        } else {
            activity!!.gson = Gson()
            val dataTargetScoreConfig = response?.jsonObject
            Logger.d("get_target_score$dataTargetScoreConfig")
            // A null response or a missing graph_config skips the update, so targetScoreConfig is
            // set only when the config exists.
            if (dataTargetScoreConfig?.optJSONObject("graph_config") != null) {
                activity!!.targetScoreConfig =
                    activity!!.gson.fromJson(
                        dataTargetScoreConfig.optJSONObject("graph_config").toString(),
                        GraphConfig::class.java
                    )
                activity!!.findViewById<TextView>(R.id.tvTargetScore).text = activity!!.targetScoreConfig.name
            }
        }
    }
}
