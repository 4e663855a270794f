package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Fills the fighting-total card; the progress dialog is closed first so it goes away on both
 * success and error.
 */
class FightingTotalCallback(val progressDialog: Dialog, val activity: UpcomingMatchInsightsActivityKt) : CallbackAdapter() {
    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(progressDialog)
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            activity.findViewById<CardView>(R.id.cardFightingTotal).visibility = View.GONE
        } else {
            activity.gson = Gson()
            // Throws if data is null or not a JSON object.
            val jsonObject = baseResponse?.data as JsonObject
            Logger.d("get_fighting_total_insights $jsonObject")
            activity.fightingTotal = activity.gson.fromJson(
                jsonObject.toString(),
                FightingTotal::class.java
            )
            // bindFightingTotal runs right after fightingTotal is assigned and before the lock is
            // applied, since both read that new value.
            activity.bindFightingTotal()
            activity.findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility = if (activity.fightingTotal.graphConfig?.helpVideo?.isBlank() == false) View.VISIBLE else View.GONE
            activity.setInsightsTitle(activity.fightingTotal.graphConfig?.name)
            // The lock is applied last, once the data views are filled, using the same graphConfig
            // that gave the title.
            activity.applyLock(
                activity.findViewById<LinearLayout>(R.id.lnrFightingTotalData),
                activity.findViewById<View>(R.id.viewFightingTotalLock),
                activity.fightingTotal.graphConfig
            )



        }
    }

}
