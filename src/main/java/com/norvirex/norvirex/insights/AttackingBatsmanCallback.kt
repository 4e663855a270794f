/*
 * Handles the attacking-batsman API reply for UpcomingMatchInsightsActivityKt. It first closes the
 * progress dialog. On error it hides the card; otherwise it parses the JSON payload into
 * TopThreeBatsman, stores it on the activity and asks the activity to render it. Both activity and
 * progressDialog must be assigned before the reply arrives.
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

class AttackingBatsmanCallback : CallbackAdapter() {

    lateinit var activity: UpcomingMatchInsightsActivityKt
    lateinit var progressDialog: Dialog

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Runs before the branch, so the dialog closes whether the call failed or succeeded.
        Utils.hideProgress(progressDialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<CardView>(R.id.cardAttackingBatsman).visibility = View.GONE
        } else {
            activity.gson = Gson()
            val json = response?.data as JsonObject
            Logger.d("get_attacking_batsman $json")
            activity.attackingBatsman = activity.gson.fromJson(json.toString(), TopThreeBatsman::class.java)
            // Rendering reads activity.attackingBatsman, so this call must come after the
            // assignment above.
            activity.showAttackingBatsmanSection()
            activity.findViewById<SquaredImageView>(R.id.ivVideoAttackingBatsman).visibility =
                if (activity.attackingBatsman?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
            activity.logCardEvent(activity.attackingBatsman?.graphConfig?.name)
        }
    }

}
