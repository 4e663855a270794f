/*
 * Handles the reply of the manageable-bowlers request. It first closes the progress dialog, then
 * either hides the bowlers-to-attack card or parses the data into a TopThreeBatsman model stored
 * on the activity, which is then asked to bind it.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View

import androidx.cardview.widget.CardView

import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class ManageableBowlerCallback : CallbackAdapter() {
    lateinit var activity: UpcomingMatchInsightsActivityKt
    /**
     * Both lateinit fields must be assigned before a response arrives, because hideProgress reads
     * the dialog first on every path.
     */
    lateinit var progressDialog:Dialog
    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
      // The dialog is closed before branching, so it goes away on both error and success.
      Utils.hideProgress(progressDialog)
        if (errorResponse != null) {
            Logger.d("err $errorResponse")
            activity.findViewById<CardView>(R.id.cardBowlersToAttack).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val jsonObject = baseResponse?.data as JsonObject
            Logger.d("get_manageable_bowlers $jsonObject")
            activity.manageableBowler = activity.gson.fromJson(
                    jsonObject.toString(),
                    TopThreeBatsman::class.java
            )
            // The parsed model is stored on the activity before this call, so it is already in
            // place when binding runs.
            activity.bindManageableBowler()
            // Visible only for a non-null, non-blank helpVideo; a null or whitespace value hides
            // the icon.
            activity. findViewById<SquaredImageView>(R.id.ivVideoBowlersToAttack).visibility =
                    if (activity.manageableBowler?.graphConfig?.helpVideo?.isBlank() == false) View.VISIBLE else View.GONE

            activity.setInsightsTitle(activity.manageableBowler?.graphConfig?.name)
        }
    }
}
